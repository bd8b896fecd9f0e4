/*
 * Drop-down two-pane picker: top-level categories in a list on the left, the chosen one's
 * sub-categories in a grid on the right, with the pick reported through CategoryPickListener. The
 * constructor inflates the layout and shows the window at once; show() then fills it from the list
 * cached in ShopNavigator, or, when that cache is empty, requests the "shoptype" data, whose
 * callback stores the list in the cache and calls refreshView. The selected ids are fields shared
 * by show(), refreshView and both click handlers.
 */
package com.valvitec.wzred.shops.category;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.adapter.BigCategoryAdapter;
import com.valvitec.wzred.shops.adapter.SmallCategoryAdapter;
import com.valvitec.wzred.shops.bean.BigCategory;
import com.valvitec.wzred.shops.bean.SmallCategory;
import com.valvitec.wzred.shops.protocol.ShopTypeR;
import com.valvitec.wzred.shops.protocol.ShopTypeRequest;

import java.util.List;

/**
 * Serves as its own ResultCallback; only onResultWithData acts, while onResult, onFailure and
 * onFinish do nothing, so a failed request leaves both panes without content.
 */
public class CategoryPopup extends PopupWindow implements ResultCallback {
	private Context context;
	private View contentView;
	private RelativeLayout anchorView;
	private ListView leftListView;
	private GridView rightGridView;
	// 左侧大分类数据
	private List<BigCategory> bigCategories;
	// 右侧小分类数据
	private List<SmallCategory> smallCategories;
	private BigCategoryAdapter bigAdapter;
	private SmallCategoryAdapter smallAdapter;
	// 大分类ID
	private String selectedBigId;
	// 小分类ID
	private String selectedSmallId;
	/**
	 * Called once per sub-category click, after the popup has been dismissed.
	 */
	private CategoryPickListener pickListener;

	public interface CategoryPickListener {
		void onCategoryPicked(String bigCategoryId, String smallCategoryId, String smallCategoryName, String saleFeeRate);
	}

	public CategoryPopup(Context context, CategoryPickListener pickListener, RelativeLayout anchorView) {
		super(context);
		this.context = context;
		this.pickListener = pickListener;
		this.anchorView = anchorView;
		initView();
	}

	/**
	 * 在大分类列表中查找大分类的下标，找不到则默认返回0
	 */
	private int findBigIndex(String bigid, List<BigCategory> list) {
		// Never returns -1: an empty id, an empty list or an id not found all give 0, so the first
		// top-level category is shown by default. Example: id "7" against ids ["3","7"] stops at
		// index 1, while id "9" falls through to 0.
		int position = 0;
		if (TextUtils.isEmpty(bigid)) {
			// 默认选中第一个大分类
			return position;
		}
		if (list.size() == 0) {
			return position;
		}
		int count = list.size();
		for (int i = 0; i < count; i++) {
			if (bigid.equals(list.get(i).getBigid())) {
				position = i;
				return position;
			}
		}
		return position;
	}

	/**
	 * 在小分类列表中查找小分类的下标，找不到则默认返回-1
	 */
	private int findSmallIndex(String smallid, List<SmallCategory> list) {
		// Returns -1 when the remembered sub-category id is empty or absent from this list, and
		// that -1 goes straight to the adapter's setSelectedPosition.
		int position = -1;
		if (TextUtils.isEmpty(smallid)) {
			return position;
		}
		if (list.size() == 0) {
			return position;
		}
		int count = list.size();
		for (int i = 0; i < count; i++) {
			if (smallid.equals(list.get(i).getSmallid())) {
				position = i;
				return position;
			}
		}
		return position;
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_shops_category_pop, null);
		leftListView = (ListView) contentView.findViewById(R.id.lv_shopcategory_left);
		rightGridView = (GridView) contentView.findViewById(R.id.lv_shopcategory_right);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background drawable, together with setFocusable and setOutsideTouchable, is
		// what lets outside touches and the back key dismiss a PopupWindow on older Android
		// releases.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		// The window appears here in the constructor, one pixel below the anchor's bottom-left
		// corner, before show() has supplied any data.
		showAsDropDown(anchorView, 0, 1);
		update();
		// Clicks can only arrive once refreshView has set the adapters, since a list without an
		// adapter has no items, so both handlers can use bigAdapter and smallAdapter.
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the left selection changes here; selectedSmallId is kept, so if the same
				// sub-category id exists under the newly picked category it stays highlighted, and
				// otherwise the grid gets -1.
				selectedBigId = bigCategories.get(position).getBigid();
				bigAdapter.setSelectedPosition(position);
				// 数据列表更新
				smallCategories = bigCategories.get(position).getContent();
				smallAdapter.setCategories(smallCategories);
				// 右侧新数据有选中的小分类
				int smallPosition = findSmallIndex(selectedSmallId, smallCategories);
				smallAdapter.setSelectedPosition(smallPosition);
			}

		});
		rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed first and the pick reported afterwards; selectedBigId is
				// the id given to show() unless a left item was clicked since.
				dismiss();
				SmallCategory smallCategory = smallCategories.get(position);
				selectedSmallId = smallCategory.getSmallid();
				pickListener.onCategoryPicked(selectedBigId, selectedSmallId, smallCategory.getSmallname(), smallCategory.getSale_fee_rate());
			}

		});
	}

	/**
	 * 更新界面
	 */
	private void refreshView() {
		// Both callers reach this only with a non-empty bigCategories, which the index lookup and
		// the get below depend on.
		int bigPosition = findBigIndex(selectedBigId, bigCategories);
		if (bigAdapter == null) {
			bigAdapter = new BigCategoryAdapter(context, bigCategories);
			leftListView.setAdapter(bigAdapter);
		} else {
			bigAdapter.setCategories(bigCategories);
		}
		leftListView.setSelection(bigPosition);
		bigAdapter.setSelectedPosition(bigPosition);
		// 默认为选中第一个大分类的数据
		smallCategories = bigCategories.get(bigPosition != -1 ? bigPosition : 0).getContent();
		if (smallAdapter == null) {
			smallAdapter = new SmallCategoryAdapter(context, smallCategories);
			rightGridView.setAdapter(smallAdapter);
		} else {
			smallAdapter.setCategories(smallCategories);
		}
		// 右侧新数据有选中的小分类
		int smallPosition = findSmallIndex(selectedSmallId, smallCategories);
		smallAdapter.setSelectedPosition(smallPosition);
	}

	/**
	 * 请求网络数据获取大小分类数据
	 */
	private void requestCategories() {
		PublicRequestBean requestBean = new PublicRequestBean();
		ShopTypeRequest request = new ShopTypeRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "shoptype",
				1);
		request.run();
	}

	@Override
	public void onResultWithData(String threadName, int threadFlag, Object objResult) {
		switch (threadFlag) {
		case 1:
			ShopTypeR typeR = (ShopTypeR) objResult;
			// With no categories the popup stays empty and nothing is cached, so the next show asks again.
			if (typeR != null && typeR.getDatalist() != null && typeR.getDatalist().size() != 0) {
				bigCategories = typeR.getDatalist();
				// Storing the list in the ShopNavigator singleton lets later show() calls, on this
				// popup or another, skip the request.
				ShopNavigator.getInstance().setBigCategories(bigCategories);
				refreshView();
			}
		default:
			break;
		}
	}

	@Override
	public void onResult(String threadName, int threadFlag) {

	}

	/**
	 * 参数传递大小分类数据
	 * 
	 * @param bigCategoryId
	 *            大分类ID
	 * @param smallCategoryId
	 *            小分类ID
	 */
	public void show(String bigCategoryId, String smallCategoryId) {
		// Both ids are stored before branching so that refreshView, whether run now from the cache
		// or later from the response, sees them.
		selectedBigId = bigCategoryId;
		selectedSmallId = smallCategoryId;
		// Only an empty cached list triggers a request; a non-empty cache is reused as it is, with
		// no expiry.
		if (ShopNavigator.getInstance().getBigCategories().size() == 0) {
			// 没有大小分类缓存需要请求网络数据
			requestCategories();
		} else {
			bigCategories = ShopNavigator.getInstance().getBigCategories();
			refreshView();
		}
	}

	@Override
	public boolean onFailure(String threadName, int threadFlag, int errorCode, String errorMsg) {
		return false;
	}

	@Override
	public void onFinish() {

	}

}

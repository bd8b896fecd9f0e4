/*
 * Lets the user pick a province, city and area from three linked wheels in a bottom dialog. The
 * constructor parses the whole area.json asset into provinces and fills the province wheel.
 * showCities and showAreas then rebuild the lower wheels from the current selections, and the
 * wheel listeners repeat this whenever the province or city changes. On confirm, the three current
 * indices are turned back into names and passed to the listener before the dialog closes.
 */
package com.valvitec.wzred.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.widget.wheel.WheelAdapter;
import com.valvitec.wzred.baseui.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three wheels (province, city, area) filled from assets/area.json.
 */
public class AddressPickerDialog extends Dialog {

    /** Told the chosen names when the user confirms. */
    public interface OnAddressSelectedListener {
        /**
         * province and city are the name fields of the chosen objects; area is the string at the
         * chosen index of that city's area list.
         */
        void onAddressSelected(String province, String city, String area);
    }

    private final OnAddressSelectedListener listener;
    // [{"name":..,"city":[{"name":..,"area":[..]}]}]
    private JSONArray provinces;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    public AddressPickerDialog(Context context, OnAddressSelectedListener listener) {
        super(context, R.style.AlertDialogStyle);
        this.listener = listener;
        setContentView(R.layout.layout_address_picker_dialog);
        Window window = getWindow();
        // Full width at the bottom of the screen, with the height taken from the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        provinceWheel = (WheelView) findViewById(R.id.wv_address_picker_province);
        cityWheel = (WheelView) findViewById(R.id.wv_address_picker_city);
        areaWheel = (WheelView) findViewById(R.id.wv_address_picker_area);

        try {
            // The asset is read and parsed on the calling thread before the dialog is shown; an
            // unreadable or malformed file makes the constructor throw IllegalStateException.
            provinces = new JSONArray(readAsset(context, "area.json"));
            provinceWheel.setViewAdapter(new TextWheelAdapter(names(provinces)));
            showCities();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("area.json cannot be read", e);
        }

        provinceWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int newItem) {
                // A new province replaces the city list, which in turn replaces the area list.
                showCities();
            }
        });
        cityWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int newItem) {
                // Only the area wheel depends on the city.
                showAreas();
            }
        });
        findViewById(R.id.tv_address_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_address_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
                JSONObject city = city();
                listener.onAddressSelected(province.optString("name"), city.optString("name"),
                        city.optJSONArray("area").optString(areaWheel.getCurrentItem()));
                dismiss();
            }
        });
    }

    /**
     * Finds the selected city by indexing provinces with the province wheel's current item and
     * then its city array with the city wheel's current item; both wheels must already hold
     * adapters for the current data.
     */
    private JSONObject city() {
        return provinces.optJSONObject(provinceWheel.getCurrentItem()).optJSONArray("city")
                .optJSONObject(cityWheel.getCurrentItem());
    }

    /** Fills the city wheel for the selected province, then its areas. */
    private void showCities() {
        JSONArray cities = provinces.optJSONObject(provinceWheel.getCurrentItem()).optJSONArray("city");
        cityWheel.setViewAdapter(new TextWheelAdapter(names(cities)));
        showAreas();
    }

    private void showAreas() {
        // Area entries are plain strings rather than objects, so names() cannot be used here.
        JSONArray areas = city().optJSONArray("area");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < areas.length(); i++) {
            names.add(areas.optString(i));
        }
        areaWheel.setViewAdapter(new TextWheelAdapter(names));
    }

    /**
     * Collects the name field of each object in order; a missing name gives an empty string, since
     * optString returns "" then.
     */
    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.optJSONObject(i).optString("name"));
        }
        return names;
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; the stream is closed in finally
     * even when reading fails.
     */
    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Wheel rows showing plain text; a new adapter is set whenever the list changes. */
    private static class TextWheelAdapter implements WheelAdapter {

        private final List<String> items;

        TextWheelAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the wheel offers one; the cast relies on such rows being
            // TextViews.
            TextView view = convertView != null ? (TextView) convertView : newTextView(parent.getContext());
            view.setText(items.get(index));
            return view;
        }

        @Override
        public View getEmptyItemView(View convertView, ViewGroup parent) {
            // Rows without an item are blank TextViews of the same style, reused when possible.
            return convertView != null ? convertView : newTextView(parent.getContext());
        }

        // The items never change, so there is nothing to observe.
        @Override
        public void registerObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterObserver(DataSetObserver observer) {
        }

        /**
         * 16 sp text (setTextSize takes sp), dark grey, centred on one line.
         */
        private static TextView newTextView(Context context) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
            view.setTextColor(0xFF333333);
            view.setMaxLines(1);
            return view;
        }
    }
}

/*
 * Shows single-line text that slides vertically when it changes: as a TextSwitcher it holds two
 * TextViews from makeView, and new text swaps them using the in and out animations built in init.
 * Both animations run for one second with an accelerating interpolator and the same direction; the
 * incoming view moves from one view height away back to its place while the outgoing one moves one
 * height away.
 */
package com.valvitec.wzred.baseui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valvitec.wzred.R;

//TextView控件只要在XML文件中声明就可以了
public class AutoVerticalScrollTextView extends TextSwitcher implements
	ViewSwitcher.ViewFactory {

    /**
     * Built once in init and reused for every switch.
     */
    private VerticalScrollAnimation in;
    private VerticalScrollAnimation out;
    private Context context;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	init();
    }

    class VerticalScrollAnimation extends Animation {
	private final boolean isUpward;
	private Camera camera;
	private float pivotY;
	private float pivotX;
	private final boolean isEntering;

	public VerticalScrollAnimation(boolean isEntering, boolean isUpward) {
	    super();
	    this.isEntering = isEntering;
	    this.isUpward = isUpward;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
		Transformation t) {
	    // Camera is created in initialize, which Animation runs before the first transformation.
	    Camera camera = this.camera;
	    final float pivotY = this.pivotY;
	    final float pivotX = this.pivotX;

	    // number sets direction: 1 for upward, -1 flips both offsets.
	    final int number = isUpward ? 1 : -1;
	    final Matrix matrix = t.getMatrix();
	    camera.save();
	    if (isEntering) {
		// Entering offset runs from -pivotY at time 0 to 0 at time 1; with a 40 px height and
		// interpolated time 0.5 the shift is 40 * (0.5 - 1) = -20.
		camera.translate(0.0f, number * pivotY * (interpolatedTime - 1),
			0.0f);
	    } else {
		// Exiting offset grows from 0 to pivotY, so the old text ends one full height away.
		camera.translate(0.0f, number * pivotY * interpolatedTime, 0.0f);
	    }
	    camera.getMatrix(matrix);
	    camera.restore();
	    // The pre and post translations apply the camera matrix about (pivotX, pivotY); for a pure
	    // translation they cancel out.
	    matrix.preTranslate(-pivotX, -pivotY);
	    matrix.postTranslate(pivotX, pivotY);

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
		int parentHeight) {
	    super.initialize(width, height, parentWidth, parentHeight);
	    this.camera = new Camera();
	    // Hold the animated view's full height and width, so the slide distance is one view
	    // height.
	    pivotY = getHeight();
	    pivotX = getWidth();
	}

    }

    private VerticalScrollAnimation createAnimation(boolean isEntering,
	    boolean isUpWard) {
	VerticalScrollAnimation verticalAnimation = new VerticalScrollAnimation(
		isEntering, isUpWard);
	verticalAnimation.setDuration(1000);
	verticalAnimation.setFillAfter(false);
	verticalAnimation.setInterpolator(new AccelerateInterpolator());
	return verticalAnimation;
    }

    private void init() {
	setFactory(this);
	in = createAnimation(true, true);
	out = createAnimation(false, true);
	this.setInAnimation(in);
	this.setOutAnimation(out);
    }

    @Override
    public View makeView() {
	// Called by the switcher for each of its two children, using the constructor's context.
	TextView textView = new TextView(context);
	textView.setGravity(Gravity.LEFT);
	textView.setTextSize(15);
	textView.setSingleLine(true);
	// Replaces the LEFT gravity set above; TextView adds start alignment when no horizontal
	// gravity is given.
	textView.setGravity(Gravity.CENTER_VERTICAL);
	textView.setEllipsize(TextUtils.TruncateAt.END);
	// 设置颜色
	textView.setTextColor(ContextCompat.getColor(context,
		R.color.gray_font_6_normal));
	return textView;
    }

}

/*
 * A Gallery that draws each child with a static matrix transform, fading it and pushing it back in
 * depth in proportion to its distance from the horizontal center. onSizeChanged caches that
 * center, and getChildStaticTransformation turns each child's distance into an alpha and a depth
 * through getAlphaAndZ and doTranslate. The transform depends on the static transformations and
 * the Camera set in onFinishInflate or the one-argument constructor.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryWidget extends Gallery {
	
	public static class GalleryWidgetLayoutParams extends Gallery.LayoutParams{
		public GalleryWidgetLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public GalleryWidgetLayoutParams(int w, int h) {
			super(w, h);
		}

		public GalleryWidgetLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
	
	int mMaxRotationAngle = 60;
	Camera mCamera;
	int mCoveflowCenter;
	Matrix matrix ;
	public GalleryWidget(Context context) {
		super(context);
		// This constructor creates mCamera itself, since onFinishInflate does not run for views
		// created in code.
		setStaticTransformationsEnabled(true);
		mCamera = new Camera();
	}
	public GalleryWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Static transformations must be enabled for getChildStaticTransformation to be called.
		// Camera and Matrix are created here for views inflated from XML.
		setStaticTransformationsEnabled(true);
		mCamera = new Camera();
		matrix = new Matrix();
	}
	
	int spacing;
	@Override
	public void setSpacing(int spacing) {
		super.setSpacing(spacing);
		this.spacing = spacing;
	}
	
	/**
	 * The midpoint of the content area between the left and right padding.
	 */
	int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	int getChildCenter(View child) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		return childCenter;
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		int childCenter = getChildCenter(child);
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		float[] f = getAlphaAndZ(child ,childCenter);
		t.setAlpha(f[0]);
		Matrix imageMatrix = t.getMatrix();
		
		doTranslate(child, f[1], imageMatrix);
		return true;
	}
	
	  @Override

      protected void onSizeChanged(int w, int h, int oldw, int oldh) {

           // Cached here so each getChildStaticTransformation call can measure a child's distance
           // from it.
           mCoveflowCenter = getCenterOfCoverflow();

           super.onSizeChanged(w, h, oldw, oldh);

      }
	  
	
	/**
	 * Distance is measured in child widths: a child 100 wide and 200 high, 50 pixels from center,
	 * has rate 0.5, alpha 1 - 0.2 * 0.5 = 0.9 and z 1.5 * 200 * 0.5 = 150.
	 */
	float[] getAlphaAndZ(View child,int childCenter){
		int d = Math.abs(mCoveflowCenter - childCenter);
		float a ;
		float z ;
		float rate = d*1f / (child.getWidth()) ;
		float max =  .2f ;
		a = (1 - max  * rate);
		z = 1.5f * child.getHeight() * rate;
		return new float[]{a,z};
	}
	
	/**
	 * The camera moves only along z; the pre- and post-translates by half the size keep the depth
	 * scaling centered on the child instead of its top-left corner.
	 */
	void doTranslate(View child, float z, Matrix matrix)
	{
		int imageWidth = child.getWidth();
		int imageHeight = child.getHeight();
		mCamera.save();
		mCamera.translate(0, 0, z);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-imageWidth / 2, -imageHeight / 2);
		matrix.postTranslate(imageWidth / 2, imageHeight / 2);
	}
	
}

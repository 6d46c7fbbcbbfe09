/*
 * Binds the title-bar views to the annotated fields by their layout ids, then sets the back and
 * edit button visibility and the title text. Every constructor chains into the five-argument one,
 * which supplies the defaults of back shown, edit hidden and an empty title. The default
 * back-button listener finishes the activity with a slide-to-the-right transition. The drawable
 * setters wrap an image in a one-character span and hand it to the matching text setter.
 */
package com.quadania.dudu.ui.module;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McViewUtil;

public class TitleModule
{
  /**
   * Filled by InjectHelper.init from these ids. Whether the whole activity or only the given
   * container is searched depends on the constructor's container argument.
   */
  @ViewInject(id = R.id.title)
  public View    container;
  @ViewInject(id = R.id.btn_title1)
  public ImageButton btnBack;
  @ViewInject(id = R.id.btn_title2)
  public ImageButton btnEdit;
  @ViewInject(id = R.id.btn_title3)
  public ImageButton btnEdit2;
  
  @ViewInject(id = R.id.tv_title)
  public TextView tvTitle;

  /**
   * Used to resolve string ids, to build image spans and to finish the screen when back is
   * pressed.
   */
  Activity activity;
  
  public TitleModule(Activity activity)
  {
    this(activity, "");
  }

  public TitleModule(Activity activity, String title)
  {
    this(activity, true, false, title);
  }
  
  /**
   * The resource id is resolved through the activity before chaining, so the title stays a plain
   * String from here on.
   */
  public TitleModule(Activity activity,int strId)
  {
     this(activity, true, false, activity.getString(strId));
  }

  public TitleModule(Activity activity, View v, String title)
  {
    this(activity, v, true, false, title);
  }

  public TitleModule(Activity activity, boolean canBack, boolean canEdit, String title)
  {
    this(activity, null, canBack, canEdit, title);
  }

  /**
   * Injection must run first, because showBack, showEdit and setTitle below all use the injected
   * fields. A null container searches the activity's views; otherwise lookup is limited to the
   * container, which lets a title bar inside an inflated view be bound.
   */
  public TitleModule(Activity activity, View container, boolean canBack, boolean canEdit, String title)
  {
    this.activity = activity;
    if (container== null)
      InjectHelper.init(this,activity);
    else
      InjectHelper.init(this, container);
    showBack(canBack);
    showEdit(canEdit);
    setTitle(title);
    
    if(btnBack != null)
    btnBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The listener is only ever attached to btnBack, and this check keeps it inert if the
        // listener is reused on another view.
        if (v == btnBack)
        {
          TitleModule.this.activity.finish();
          // Called right after finish so that the push-right animations apply to this activity
          // closing.
          TitleModule.this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
      }
    });
  }

  public void setTitle(String title)
  {
    tvTitle.setText(title);
  }

  public void setTitle(int resId)
  {
	tvTitle.setText(resId);
  }

  /**
   * Single-line mode is turned off so that a span with several lines can wrap instead of being cut
   * to one line.
   */
  public void setTitle(SpannableString spanStr){
	  tvTitle.setSingleLine(false);
	  tvTitle.setText(spanStr);
  }
  public void showBack(boolean canBack)
  {
    McViewUtil.showORHiden(btnBack, canBack);
  }

  public void showEdit(boolean canEdit)
  {
    McViewUtil.showORHiden(btnEdit, canEdit);
  }

  public void setBackText(int resId)
  {
    setBackText(activity.getString(resId));
  }

  public void setBackText(CharSequence text)
  {
  }
  
  public void setBackDrawable(int resId)
  { 
	  // A single space is the placeholder the image replaces. The span range 0 to 1 covers exactly
	  // that character, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
	  // image span.
	  SpannableString span = new SpannableString(" ");
	  final ImageSpan imageSpan = new ImageSpan(activity, resId);
	  span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  setBackText(span);
  }
  
  
  public void setEditText(int resId)
  {
    setEditText(activity.getString(resId));
  }

  public void setEditText(CharSequence text)
  {
  }
  
  public void setEditDrawable(int resId)
  {
	  SpannableString span = new SpannableString(" ");
	  final ImageSpan imageSpan = new ImageSpan(activity, resId);
	  span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  setEditText(span);
	  
  }
  
  
  public void setEdit2Text(int resId)
  {
	    setEdit2Text(activity.getString(resId));
  }

  public void setEdit2Text(CharSequence text)
  {
  }
  
  public void setEdit2Drawable(int resId)
  {
	  SpannableString span = new SpannableString(" ");
	  final ImageSpan imageSpan = new ImageSpan(activity, resId);
	  span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  setEdit2Text(span);
  }
  
  /**
   * Replaces the finishing listener set in the constructor, so the caller's listener becomes
   * responsible for closing the screen.
   */
  public void setBackClickListener(View.OnClickListener listener){
	  btnBack.setOnClickListener(listener);
  }
}

/*
 * Wraps an inflated layout of a text field, a delete icon, a bottom line and an error row into one
 * RelativeLayout. Construction inflates the layout into this view and wires the listeners: tapping
 * the icon clears the field, and focus changes on the field toggle the icon and recolour the line.
 * Child views are reached through findCachedView, which keeps a per-instance map from id to view,
 * so later calls after inflation reuse the same references. Callers drive the error row with
 * setErrmsg and clearError, and reach the field through getEditText, setHint and setFixedLeftText.
 */
package com.ralrolix.saas.saasmerchant.home.marketing;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;

import java.util.HashMap;

public final class QuickDeleteEditText extends RelativeLayout {
  /**
   * Maps view ids to child views of this layout. It is created lazily on the first lookup and is
   * not cleared in this class, since the children live as long as this view.
   */
  private HashMap viewCache;

  public QuickDeleteEditText(Context context) {
    // Mask 6 sets bits 2 and 4, so the masked constructor passes null attributes and a style of 0.
    this(context, null, 0, 6, null);
  }

  public QuickDeleteEditText(Context context, AttributeSet attrs) {
    // Mask 4 sets only bit 4, so the given attrs are kept and defStyleAttr becomes 0.
    this(context, attrs, 0, 4, null);
  }

  public QuickDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Every constructor funnels into this one, so all instances inflate the same children and get
    // the same listeners once the superclass is built.
    initView(context);
  }

  // Bits set in the mask select the default value for the matching optional argument.
  public QuickDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  // Looks up a child view by id, caching the result.
  public View findCachedView(int viewId) {
    // A null lookup result is stored too, but the get below then sees null again and repeats
    // findViewById, so missing ids are searched on every call.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  private void initView(Context context) {
    // Inflates with this view as the root, which attaches the children, so every lookup below must
    // come after this call.
    inflate(context, R.layout.orange_edittext, this);
    ImageView deleteIcon = (ImageView) this.findCachedView(R.id.ivDelete);
    if (deleteIcon != null) {
      deleteIcon.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // The field is looked up inside the click handler through the cache, and Intrinsics
          // throws if the layout has no et.
          EditText editText = (EditText) QuickDeleteEditText.this.findCachedView(R.id.et);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et");
          // Clearing the text does not change focus, so the icon stays as the focus listener last
          // set it.
          editText.setText((CharSequence) null);
        }
      }));
    }

    EditText editText = (EditText) this.findCachedView(R.id.et);
    if (editText != null) {
      editText.setOnFocusChangeListener((OnFocusChangeListener) (new OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
          View view;
          Resources resources;
          int colorId;
          // With focus, the delete icon is VISIBLE and the line takes the focus colour.
          // Without focus, the icon is GONE and the line takes the idle colour.
          if (hasFocus) {
            view = (View) QuickDeleteEditText.this.findCachedView(R.id.ivDelete);
            Intrinsics.checkExpressionValueIsNotNull(view, "ivDelete");
            view.setVisibility(View.VISIBLE);
            view = (View) QuickDeleteEditText.this.findCachedView(R.id.bottomLine);
            resources = QuickDeleteEditText.this.getResources();
            colorId = R.color.color_e4b644;
          } else {
            view = (View) QuickDeleteEditText.this.findCachedView(R.id.ivDelete);
            Intrinsics.checkExpressionValueIsNotNull(view, "ivDelete");
            view.setVisibility(View.GONE);
            view = (View) QuickDeleteEditText.this.findCachedView(R.id.bottomLine);
            resources = QuickDeleteEditText.this.getResources();
            colorId = R.color.color_eeeff2;
          }

          // Both branches reassign view to the bottom line before reaching here, so the colour
          // goes to the line and not to the icon.
          view.setBackgroundColor(resources.getColor(colorId));
        }
      }));
    }

    TextView errorView = (TextView) this.findCachedView(R.id.tvErrmsg);
    if (errorView != null) {
      // INVISIBLE keeps the error row's space, so showing an error does not shift the layout.
      errorView.setVisibility(View.INVISIBLE);
    }

    // Requests focus once setup is done; the icon and the line change only through the field's
    // focus listener.
    this.requestFocus();
  }

  /**
   * Sets the message before making the row VISIBLE, so the row never appears with stale text; a
   * null message throws through Intrinsics.
   */
  public final void setErrmsg(String errmsg) {
    Intrinsics.checkParameterIsNotNull(errmsg, "errmsg");
    TextView errorView = (TextView) this.findCachedView(R.id.tvErrmsg);
    if (errorView != null) {
      errorView.setText((CharSequence) errmsg);
    }

    errorView = (TextView) this.findCachedView(R.id.tvErrmsg);
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Reverses setErrmsg: empties the text and returns the row to INVISIBLE, so its space is kept.
   */
  public final void clearError() {
    TextView errorView = (TextView) this.findCachedView(R.id.tvErrmsg);
    if (errorView != null) {
      errorView.setText((CharSequence) null);
    }

    errorView = (TextView) this.findCachedView(R.id.tvErrmsg);
    if (errorView != null) {
      errorView.setVisibility(View.INVISIBLE);
    }

  }

  public final void setHint(String hint) {
    Intrinsics.checkParameterIsNotNull(hint, "hint");
    EditText editText = (EditText) this.findCachedView(R.id.et);
    if (editText != null) {
      editText.setHint((CharSequence) hint);
    }

  }

  /**
   * Throws through Intrinsics when the layout has no et, so callers always receive a non-null
   * field.
   */
  public final EditText getEditText() {
    EditText editText = (EditText) this.findCachedView(R.id.et);
    Intrinsics.checkExpressionValueIsNotNull(editText, "et");
    return editText;
  }

  /**
   * Writes to etFixedLeft, a TextView separate from the editable field, and throws if that view is
   * missing.
   */
  public final void setFixedLeftText(String text) {
    Intrinsics.checkParameterIsNotNull(text, "text");
    TextView fixedLeftView = (TextView) this.findCachedView(R.id.etFixedLeft);
    Intrinsics.checkExpressionValueIsNotNull(fixedLeftView, "etFixedLeft");
    fixedLeftView.setText((CharSequence) text);
  }
}

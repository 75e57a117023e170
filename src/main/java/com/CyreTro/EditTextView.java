/*
 * An EditText that stays on a rectangle set from outside. It starts disabled with a zero-size
 * layout at (-1,-1). setEditTextPadding enables it, pins its width and height to the rectangle,
 * records the rectangle in the m_Old fields and lays it out; onLayout puts it back on that
 * rectangle whenever layout places it elsewhere. The public m_IsActiveUse and m_KeyID let a pool
 * owner mark the view as taken and tag it with a key.
 */
package com.CyreTro;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

public class EditTextView extends EditText
{
	private int m_OldLeft = 0;
	private int m_OldRight = 0;
	private int m_OldTop = 0;
	private int m_OldBottom = 0;
	private boolean m_IsSetLayout = false;

	public boolean m_IsActiveUse = false;
	public int m_KeyID = 0;
	
	public EditTextView(Context context)
	{
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setGravity(Gravity.CENTER_VERTICAL);
		invalidEditText();
	}
	
	private void invalidEditText()
	{
		this.layout(-1, -1, -1, -1);
		setEnabled(false);
	}
	
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			this.setCursorVisible(true);
			this.setVisibility(View.VISIBLE);
			this.setFocusable(true);
		}
		else
		{
			this.setCursorVisible(false);
			this.setVisibility(View.INVISIBLE);
		}
	}
	

	public void setEditTextPadding(int left,int top,int right,int bottom)
	{
		setEnabled(true);
		
		int width = right - left;
		// A reversed edge gives a negative size: left 100 and right 40 give -60, which is clamped
		// to 0.
		if(width <= 0)
			width = 0;
		setEditTextWidth(width);

		int height = bottom-top;
		if(height <= 0)
			height = 0;
		setEditTextHeight(height);


		// The rectangle is recorded before layout() because layout() can call onLayout at once,
		// which would otherwise compare against the old values and move the view back.
		m_IsSetLayout = true;
		setOldLayout(left,top,right,bottom);
		layout(left, top, right, bottom);
	}
	
	public String GetEditTextStr() {
		return this.getText().toString();
	}
	
	private void setEditTextWidth(int width)
	{
		this.setWidth(width);
		this.setMinWidth(width);
		this.setMaxWidth(width);
	}
	
	private void setEditTextHeight(int height)
	{
		this.setHeight(height);
		this.setMinHeight(height);
		this.setMaxHeight(height);
	}
	
	private void setOldLayout(int left, int top, int right, int bottom)
	{
		m_OldLeft = left;
		m_OldTop = top;
		m_OldRight = right;
		m_OldBottom = bottom;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// 布局被系统改动时，恢复为上次设置的位置
		if(left != m_OldLeft || top != m_OldTop || right != m_OldRight || bottom != m_OldBottom)
		{
			m_IsSetLayout = false;
			layout(m_OldLeft, m_OldTop, m_OldRight, m_OldBottom);
		}

		if(m_IsSetLayout)
		{
			// The flag is cleared before re-laying out, so the nested onLayout sees matching edges
			// and the flag unset, and does not lay out again.
			m_IsSetLayout = false;
			layout(m_OldLeft, m_OldTop, m_OldRight, m_OldBottom);
		}
	}
}

/*
 * Keeps a fixed pool of EditTextView objects, created and added to the parent view in Init, and
 * hands them out by integer key. CreateInputView claims the first free view and tags it with the
 * key, RemoveInputView frees and detaches it, and every other call finds its view through
 * GetInputView. Enable, visibility and rectangle changes are packed into a Message and posted to
 * m_MainHandler, which applies them in processMessage; text, hint and colour calls act on the view
 * at once. Init must run before any other method, as it creates the vector and the handler.
 */
package com.CyreTro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.ideal.Ideal;

import java.util.Iterator;
import java.util.Vector;

public class EditTextViewFactory
{
	private static final int SET_ENABLE = 1;
	private static final int SET_VISIBLE = 2;
	private static final int SET_RECT = 3;

	private static final String STR_LEFT = "left";
	private static final String STR_RIGHT = "right";
	private static final String STR_TOP = "top";
	private static final String STR_BOTTOM = "bottom";
	private static final String STR_VISIBLE = "visible";
	private static final String STR_ENABLE = "enable";

	private Context m_Context = null;
	private ViewGroup m_ParentView = null;
	private Vector<EditTextView> m_EditTextViewArray = null;

	/**
	 * Pool size: at most five keys can be active at once, and a sixth CreateInputView only logs an
	 * error.
	 */
	private int m_InitEditNum = 5;

	Handler m_MainHandler = null;

	public EditTextViewFactory(Context context,ViewGroup parentView)
	{
		m_ParentView = parentView;
		m_Context = context;
	}

	public void Init()
	{
		m_EditTextViewArray = new Vector<EditTextView>();

		EditTextView newInputView;
		for(int i=0;i < m_InitEditNum;i++)
		{
			newInputView = new EditTextView(m_Context);
			m_EditTextViewArray.add(newInputView);
			m_ParentView.addView(newInputView);
		}
		
		
		//注册Ideal
		Ideal.wrap_AddJniObject("EditTextViewFactory",this);
		
		// A Handler built with no Looper argument binds to the Looper of the thread that calls
		// Init, so processMessage runs on that thread for every message posted by setEnable,
		// setVisible and setEditTextPadding.
		m_MainHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg)
			{
				processMessage(msg);
				super.handleMessage(msg);
			}
		};
	}

	private void processMessage(Message msg)
	{
		// arg1 carries the key; a message for an unknown key is dropped.
		int key = msg.arg1;
		EditTextView editView = GetInputView(key);
		if(editView == null)
			return;

		Bundle bundle = msg.getData();
		// Values missing from the bundle read as false or 0; a what code other than the three
		// below is ignored.
		switch(msg.what)
		{
			case SET_ENABLE:
			{
				boolean isEnable = bundle.getBoolean(STR_ENABLE);
				editView.setEnabled(isEnable);
				break;
			}
			case SET_VISIBLE:
			{
				boolean isVisible = bundle.getBoolean(STR_VISIBLE);
				editView.setVisible(isVisible);
				break;
			}
			case SET_RECT:
			{
				int left = bundle.getInt(STR_LEFT);
				int right = bundle.getInt(STR_RIGHT);
				int top = bundle.getInt(STR_TOP);
				int bottom = bundle.getInt(STR_BOTTOM);
				editView.setEditTextPadding(left, top, right, bottom);
				break;
			}
		}
	}

	public  void UnInit()
	{
		if(m_ParentView != null)
		{
			Iterator<EditTextView> iter = m_EditTextViewArray.iterator();
			while(iter.hasNext())
			{
				EditTextView item = iter.next();
				// Only views marked active are detached here; the vector is then emptied and
				// nulled, so methods that walk it need Init to be called again.
				if(item.m_IsActiveUse)
				{
					item.m_IsActiveUse = false;
					m_ParentView.removeView(item);
				}
			}
		}

		m_EditTextViewArray.clear();
		m_EditTextViewArray = null;

		m_ParentView = null;
		m_Context = null;
	}

	private EditTextView GetInputView(int key)
	{
		EditTextView item;
		Iterator<EditTextView> iter = m_EditTextViewArray.iterator();
		while(iter.hasNext())
		{
			item = iter.next();
			// Keys are not checked for uniqueness, so when two views carry the same key the first
			// in pool order is returned.
			if(item.m_KeyID == key)
				return item;
		}

		// Every caller checks for null: sets on an unknown key are dropped and gets return "".
		return null;
	}

	//获取字符串
	public String getEditTextStr(int key) 
	{
		EditTextView editView = GetInputView(key);
		if(editView == null)
			return "";
		return editView.GetEditTextStr();
	}

	public void setEditTextStr(int key,String editText) {
		EditTextView editView = GetInputView(key);
		if(editView != null)
			editView.setText(editText);
	}

	//获取hint字符串
	public String getHintText(int key) {

		// getHint() is null when no hint was set; that reads as "".
		EditTextView editView = GetInputView(key);
		if(editView == null || editView.getHint() == null)
			return "";
		return editView.getHint().toString();
	}

	//设置hint
	public void setHintText(int key,String hintString) {
		EditTextView editView = GetInputView(key);
		if(editView != null)
			editView.setHint(hintString);
	}

	public  void CreateInputView(int key)
	{
		Iterator<EditTextView> iter = m_EditTextViewArray.iterator();
		while(iter.hasNext())
		{
			EditTextView item = iter.next();
			if(!item.m_IsActiveUse)
			{
				item.m_IsActiveUse = true;
				item.m_KeyID = key;
				// A view freed by RemoveInputView was detached from the parent and is re-added;
				// one never removed still has its parent from Init and is left as is.
				if(item.getParent() == null)
					m_ParentView.addView(item);
				return;
			}
		}
		
		Log.e("ideal","CreateInputView failed,the active edit is more than initNum="+m_InitEditNum);
	}

	public  void RemoveInputView(int key)
	{
		EditTextView view = GetInputView(key);
		if(view != null)
		{
			// Resetting the key frees the slot for reuse; the view is removed from its parent, and
			// a later CreateInputView that reuses it adds it back.
			view.m_KeyID = 0;
			view.m_IsActiveUse = false;
			m_ParentView.removeView(view);
		}
	}

	public void setEnable(int key,boolean enable)
	{
		// Message.obtain reuses a pooled message; the key rides in arg1 and the value in the
		// bundle under the STR_ name that processMessage reads back.
		Message message = Message.obtain();
		message.arg1 = key;

		Bundle data = new Bundle();
		data.putBoolean(STR_ENABLE, enable);
		message.setData(data);

		message.what = SET_ENABLE;
		m_MainHandler.sendMessage(message);
	}

	public void setVisible(int key, boolean visible) 
	{
		Message message = Message.obtain();
		message.arg1 = key;

		Bundle data = new Bundle();
		data.putBoolean(STR_VISIBLE, visible);
		message.setData(data);

		message.what = SET_VISIBLE;
		m_MainHandler.sendMessage(message);
	}

	public void setEditTextPadding(int key, int left, int top, int right, int bottom) 
	{
		// Only the four edges are packed here; the view applies them later on the handler's thread
		// through EditTextView.setEditTextPadding.
		Message message = Message.obtain();
		message.arg1 = key;

		Bundle data = new Bundle();
		data.putInt(STR_LEFT, left);
		data.putInt(STR_RIGHT, right);
		data.putInt(STR_TOP, top);
		data.putInt(STR_BOTTOM, bottom);
		message.setData(data);

		message.what = SET_RECT;
		m_MainHandler.sendMessage(message);
	}

	public void setEditTextColor(int key,int r, int g, int b, int a)
	{
		EditTextView editView = GetInputView(key);
		// Color.argb takes alpha first, each part 0 to 255: r 255, g 0, b 0 and a 128 give
		// 0x80FF0000, half-transparent red.
		if(editView != null)
			editView.setTextColor(Color.argb(a, r, g, b));
	}
}

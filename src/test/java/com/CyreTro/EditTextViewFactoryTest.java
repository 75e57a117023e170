/*
 * Checks the text-box factory through the calls the engine makes, where each call names a box by
 * an integer key. The tests cover per-key text, hints and colours, placement, queued visibility
 * and enable changes, reuse of a removed box, and refusal of a sixth box. Each test starts a fresh
 * game activity.
 */
package com.CyreTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.idealdimension.AirManager.AirManager;
import com.idealdimension.AirManager.R;
import com.ideal.Ideal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EditTextViewFactoryTest {

	private ViewGroup game;
	private EditTextViewFactory factory;

	@Before
	public void startGame() {
		AirManager activity = Robolectric.buildActivity(AirManager.class).setup().get();
		game = activity.findViewById(R.id.game);
		factory = (EditTextViewFactory) Ideal.getJniObject("EditTextViewFactory");
	}

	/**
	 * Finds the live box for a key by scanning the game view's children. Every child must be an
	 * EditTextView or the cast throws, and a removed or never-created key gives null.
	 */
	private EditTextView box(int key) {
		for (int i = 0; i < game.getChildCount(); i++) {
			EditTextView view = (EditTextView) game.getChildAt(i);
			if (view.m_IsActiveUse && view.m_KeyID == key)
				return view;
		}
		return null;
	}

	@Test
	public void engineDrivesBoxesByKey() {
		factory.CreateInputView(11);
		factory.CreateInputView(22);
		factory.setEditTextStr(11, "name");
		factory.setHintText(22, "your name");
		// The arguments run red, green, blue, alpha, so (0x10, 0x20, 0x30, 0x40) becomes a colour
		// with alpha 0x40.
		factory.setEditTextColor(11, 0x10, 0x20, 0x30, 0x40);
		assertEquals("name", factory.getEditTextStr(11));
		assertEquals("", factory.getEditTextStr(22));
		assertEquals("your name", factory.getHintText(22));
		assertEquals("", factory.getHintText(11));
		assertEquals(Color.argb(0x40, 0x10, 0x20, 0x30), box(11).getCurrentTextColor());

		// The four numbers end up as the box's left, top, right and bottom edges, so 10, 20, 110,
		// 70 gives a 100 by 50 box at (10, 20).
		factory.setEditTextPadding(11, 10, 20, 110, 70);
		factory.setVisible(22, false);
		factory.setEnable(22, true);
		// Neither box has changed before the main looper runs, so these calls are queued rather
		// than applied at once.
		assertFalse(box(11).isEnabled());
		assertEquals(View.VISIBLE, box(22).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(box(11).isEnabled());
		assertEquals(View.INVISIBLE, box(22).getVisibility());
		assertTrue(box(22).isEnabled());

		game.requestLayout();
		// An exact measure and a layout at the origin let the child edges be read in the game
		// view's own coordinates.
		game.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		game.layout(0, 0, 480, 800);
		EditTextView pinned = box(11);
		assertEquals(10, pinned.getLeft());
		assertEquals(20, pinned.getTop());
		assertEquals(110, pinned.getRight());
		assertEquals(70, pinned.getBottom());
	}

	@Test
	public void removedBoxComesBackToTheScreenUnderTheNewKey() {
		factory.CreateInputView(11);
		EditTextView reused = box(11);
		// Removing detaches the view but keeps the instance, and the next create puts it back
		// under the new key.
		factory.RemoveInputView(11);
		assertNull(reused.getParent());

		factory.CreateInputView(33);
		assertSame(game, reused.getParent());
		assertSame(reused, box(33));
		factory.setEditTextStr(33, "again");
		assertEquals("again", reused.getText().toString());
	}

	@Test
	public void sixthBoxIsRefusedAndLeftUnregistered() {
		for (int key = 1; key <= 6; key++)
			factory.CreateInputView(key);
		// The sixth create is refused and logged under the ideal tag, so no box carries key 6.
		assertNull(box(6));
		assertTrue(ShadowLog.getLogsForTag("ideal").get(0).msg.startsWith("CreateInputView failed"));

		factory.setEditTextStr(6, "lost");
		factory.setHintText(6, "lost");
		factory.setEditTextColor(6, 0, 0, 0, 0xff);
		// For an unknown key, setters do nothing and getters return empty strings rather than
		// null. The queued calls also create no box.
		assertEquals("", factory.getEditTextStr(6));
		assertEquals("", factory.getHintText(6));
		factory.setEnable(6, true);
		factory.setVisible(6, true);
		factory.setEditTextPadding(6, 0, 0, 100, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(box(6));
	}
}

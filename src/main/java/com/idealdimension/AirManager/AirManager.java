package com.idealdimension.AirManager;

import android.app.Activity;
import android.os.Bundle;

import com.CyreTro.EditTextViewFactory;
import com.DorneTia.DorneTia;
import com.ideal.Ideal;
import com.raldeza.CSoundManager;

/**
 * The game screen that the splash starts. It sets up the Java parts that the native engine calls
 * and hands them to the engine through Ideal.
 */
public class AirManager extends Activity {

	private EditTextViewFactory mEditTextViewFactory;
	private CSoundManager mSoundManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the factory is built, since it looks the game view up by id and that
		// view exists only once this layout is set.
		setContentView(R.layout.game);

		DorneTia.Init(this);

		mEditTextViewFactory = new EditTextViewFactory(this, findViewById(R.id.game));
		mEditTextViewFactory.Init();

		mSoundManager = new CSoundManager();
		mSoundManager.Init(this);
		// The engine and the tests fetch the sound manager by this exact name.
		Ideal.wrap_AddJniObject("CSoundManager", mSoundManager);
	}

	@Override
	protected void onDestroy() {
		// Both are released before super, while the activity is still usable.
		mSoundManager.UnInit();
		mEditTextViewFactory.UnInit();
		super.onDestroy();
	}
}

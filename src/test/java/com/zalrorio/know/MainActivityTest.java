/*
 * Robolectric tests drive MainActivity through its lifecycle from the package's launch intent.
 * They check that the note in the "config" preferences under "content" is saved on pause and
 * restored on create, and that the soft keyboard opens for an empty note but not for a saved one.
 * Every keyboard check goes through keyboardAfterDelay, which idles the main looper before reading
 * the shadow keyboard state.
 */
package com.zalrorio.know;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
	private final InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);

	private ActivityController<MainActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.zalrorio.know");
		// Every test depends on the launcher intent resolving to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	private boolean keyboardAfterDelay() {
		// Idling the main looper for 100 ms runs pending main-thread work before the soft-input
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(keyboard).isSoftInputVisible();
	}

	@Test
	public void firstLaunchFocusesEmptyFieldAndOpensKeyboard() {
		EditText field = launch().setup().get().findViewById(R.id.content);
		assertEquals("", field.getText().toString());
		assertTrue(keyboardAfterDelay());
		assertTrue(field.hasFocus());
	}

	@Test
	public void pauseSavesNoteAndLaunchRestoresItWithCaretAtEnd() {
		ActivityController<MainActivity> first = launch().setup();
		keyboardAfterDelay();
		// Hiding the keyboard opened by the first launch means the later assertFalse reflects only
		// the second launch.
		keyboard.hideSoftInputFromWindow(null, 0);
		((EditText) first.get().findViewById(R.id.content)).setText("note");
		first.pause();
		assertEquals("note", config.getString("content", null));

		// Only create() runs here, so the text and caret are checked before start and resume; 4 is
		// the length of "note".
		ActivityController<MainActivity> second = launch().create();
		EditText field = second.get().findViewById(R.id.content);
		assertEquals("note", field.getText().toString());
		assertEquals(4, field.getSelectionStart());
		second.start().resume().visible();
		assertFalse(keyboardAfterDelay());
	}

	@Test
	public void emptiedNoteIsSavedAndLaunchOpensKeyboard() {
		// commit() writes synchronously, so "old" is stored before the activity launches.
		config.edit().putString("content", "old").commit();
		ActivityController<MainActivity> first = launch().setup();
		((EditText) first.get().findViewById(R.id.content)).setText("");
		first.pause();
		assertEquals("", config.getString("content", null));
		launch().setup();
		assertTrue(keyboardAfterDelay());
	}

	@Test
	public void readStringGivesNullUnlessWritten() {
		MainActivity activity = launch().setup().get();
		assertNull(activity.readString("never"));
		activity.write("k", "v");
		assertEquals("v", activity.readString("k"));
	}

	@Test
	public void showKeyBoardWithoutViewTogglesKeyboard() {
		// Passing a null view still has to leave the soft keyboard visible.
		launch().setup().get().showKeyBoard(null);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
	}
}

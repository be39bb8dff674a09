/*
 * Base for the Robolectric tests: it builds MainActivity and drives it frame by frame. Each step()
 * calls advance(1/60f) on activity.o() and then idles the main looper so posted work runs. Queries
 * walk the current scene's entity tree depth first to find buttons by aa(), gather texts or
 * describe every entity. tap() presses at a button's ac()+1, ad()+1. launch(), directly or through
 * toMenu(), must run before any helper that reads the activity field; the GameServer is started
 * once per test class.
 */
package dornerix.puzzle_fantasy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Drives MainActivity under Robolectric against the stand-in server, as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	/**
	 * Kept so that tests can pause and resume the activity.
	 */
	protected MainActivity activity;
	protected org.robolectric.android.controller.ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer()
	{
		stubserver.GameServer.start();
	}

	protected MainActivity launch()
	{
		// setup() takes the activity through create, start and resume before any helper touches
		// it.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Advances the engine in 1/60 s steps, idling the main looper after each. */
	protected void run(float seconds)
	{
		// round(seconds × 60) frames, so 3.5 s is 210 steps.
		for(int i = Math.round(seconds * 60); i > 0; i--)
		{
			step();
		}
	}

	protected void step()
	{
		activity.o().advance(1 / 60f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void runUntil(Class<?> sceneClass, float maxSeconds)
	{
		// Fails once the frame budget is spent, naming the scene still shown and its texts.
		for(int i = Math.round(maxSeconds * 60); !sceneClass.isInstance(scene()); i--)
		{
			if(i == 0)
			{
				fail("no " + sceneClass.getSimpleName() + ", still " + scene().getClass().getSimpleName() + ": " + texts());
			}
			step();
		}
	}

	protected org.andengine.c.c.e scene()
	{
		return activity.o().d();
	}

	protected List<c_2> entities()
	{
		// Pre-order, each entity before its children, so button() returns the first match in that
		// order.
		List<c_2> all = new ArrayList<c_2>();
		collect(scene().children(), all);
		return all;
	}

	private static void collect(List<c_2> children, List<c_2> all)
	{
		for(c_2 child : children)
		{
			all.add(child);
			collect(child.children(), all);
		}
	}

	protected org.andengine.c.e.d button(int tag)
	{
		for(c_2 entity : entities())
		{
			if(entity instanceof org.andengine.c.e.d && ((org.andengine.c.e.d) entity).aa() == tag)
			{
				return (org.andengine.c.e.d) entity;
			}
		}
		return null;
	}

	protected void tap(int tag)
	{
		org.andengine.c.e.d button = button(tag);
		assertNotNull("no button " + tag + " in " + describe(), button);
		// The press lands at ac()+1, ad()+1 of the button as action 0 then action 1, followed by
		// one step.
		touch(0, button.ac() + 1, button.ad() + 1);
		touch(1, button.ac() + 1, button.ad() + 1);
		step();
	}

	/** Types the text into the latest input dialog and presses OK. */
	protected void answer(String text)
	{
		// Expects the latest dialog to be an AlertDialog whose view is an EditText. Idling the
		// looper lets the click's handler run.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void touch(int action, float x, float y)
	{
		activity.o().touch(action, x, y);
	}

	protected String texts()
	{
		StringBuilder text = new StringBuilder();
		for(c_2 entity : entities())
		{
			if(entity instanceof org.andengine.c.f.b_2)
			{
				text.append(((org.andengine.c.f.b_2) entity).text()).append('\n');
			}
		}
		return text.toString();
	}

	protected String describe()
	{
		StringBuilder text = new StringBuilder(scene().getClass().getSimpleName());
		for(c_2 entity : entities())
		{
			text.append("\n  ").append(entity.describe());
		}
		return text.toString();
	}

	protected SQLiteDatabase db()
	{
		// A new DatabaseHelper on the activity for each call, so the activity must already be
		// launched.
		return new DatabaseHelper(activity).getWritableDatabase();
	}

	/** The rows of a query, every value followed by a comma. */
	protected String column(String sql)
	{
		StringBuilder values = new StringBuilder();
		Cursor cursor = db().rawQuery(sql, null);
		// Rows are joined with no separator, so two rows of one column read "a,b,". A NULL value
		// reads as "null".
		while(cursor.moveToNext())
		{
			for(int i = 0; i < cursor.getColumnCount(); i++)
			{
				values.append(cursor.getString(i)).append(',');
			}
		}
		cursor.close();
		return values.toString();
	}

	/** Posts a form to the stand-in server's /com/ page and returns the reply. */
	protected static String post(String page, String body) throws Exception
	{
		// The body is sent as UTF-8 and the reply decoded as UTF-8. Try-with-resources closes the
		// input stream.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.game-server.example/com/" + page).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		try(InputStream in = connection.getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected SharedPreferences prefs()
	{
		return activity.getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE);
	}

	/** Launch, uncover the title, start, OK the version dialog, wait for the menu. */
	protected void toMenu()
	{
		launch();
		run(3.5f);
		tap(1);
		tap(2);
		runUntil(MenuScene.class, 15);
	}

	/** toMenu(), then past the step-0 tutorial dialog when it shows. */
	protected void openMenu()
	{
		toMenu();
		// 1.2 s lets the step-0 dialog appear before its OK button 10000004 is looked for.
		run(1.2f);
		if(button(10000004) != null)
		{
			tap(10000004);
		}
	}
}

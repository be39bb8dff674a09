/*
 * Runs the game for a set span of engine time and prints each scene it shows. main() passes the
 * seconds to Run through a system property, runs Run with JUnitCore under Robolectric, and exits
 * with 1 after printing failure traces, or with 0.
 */
package dornerix.puzzle_fantasy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.andengine.c.c_2;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (the host's part, not a test): runs MainActivity under Robolectric against the stand-in
 * server for some seconds of engine time (20, or the first argument) and prints what the screen
 * holds whenever the scene changes and at the end.
 */
public class Launcher
{
	public static void main(String[] args)
	{
		// Run is instantiated by JUnitCore, so a system property is how the seconds reach it; Run
		// reads them back as launcher.seconds.
		System.setProperty("launcher.seconds", args.length > 0 ? args[0] : "20");
		Result result = new JUnitCore().run(Run.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run
	{
		@Test
		public void run()
		{
			stubserver.GameServer.start();
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// frames = round(seconds × 60). The loop runs frames + 1 times so that the final frame
			// prints too; 20 s gives frames 0 to 1200.
			int frames = Math.round(Float.parseFloat(System.getProperty("launcher.seconds")) * 60);
			Object shown = null;
			for(int frame = 0; frame <= frames; frame++)
			{
				// Scenes are compared by identity, so a new scene of the same class prints as
				// well.
				if(activity.o().d() != shown || frame == frames)
				{
					shown = activity.o().d();
					System.out.printf("[%.2f s] %s%n", frame / 60f, shown.getClass().getSimpleName());
					print(activity.o().d().children(), "  ");
				}
				activity.o().advance(1 / 60f);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		private static void print(List<c_2> entities, String indent)
		{
			for(c_2 entity : entities)
			{
				// Each level is indented two more spaces, and invisible entities are marked
				// hidden.
				System.out.println(indent + entity.describe() + (entity.isVisible() ? "" : " (hidden)"));
				print(entity.children(), indent + "  ");
			}
		}
	}
}

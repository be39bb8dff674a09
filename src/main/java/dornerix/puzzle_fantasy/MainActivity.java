/*
 * Sets up the engine for a fixed portrait 480 by 800 view, opens with an InitialScene, and passes
 * back keys, pause and resume to the scene that o().d() returns. b() sets resourcesLoaded when it
 * builds the first scene, and onPause touches scenes only after that. Pause passes true and resume
 * passes false to each supported scene's BGM and sound setters. BattleScene's setters are named
 * setBgmVolume and setSeVolume but take the same flag. onStop releases the GameContext.
 */
package dornerix.puzzle_fantasy;

import android.view.KeyEvent;

import org.andengine.b.a.a_2;

public class MainActivity extends BaseGameActivity
{
	public static String version = "0.0.0";
	
	private boolean resourcesLoaded = false;

	/*-----------------------------------------------*
	 * オーバーライドメソッド(engine)
	 *-----------------------------------------------*/
	/* Engine生成 */
	@Override
	public org.andengine.b.c.b a()
	{	
		/* カメラ生成 */
		a_2 camera = new a_2(0.0F, 0.0F, 480.0F, 800.0F);
		
		/* Engineのスペックを設定 */
		org.andengine.b.c.b engineOpt = new org.andengine.b.c.b(
				true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.c(480.0F, 800.0F),
				camera);
		
		engineOpt.d().b(true);
		engineOpt.d().a(true);

		/* 戻り値 */
		return engineOpt;
	}
	
	/* アセットパスを設定してScene返す */
	@Override
	protected org.andengine.c.c.e b()
	{
		// Set before InitialScene is built, so any later onPause goes through the scene checks.
		resourcesLoaded = true;
		
		/* Setting */
		org.andengine.a.b.b.a("mfx/");
		// Two different classes get the same mfx/ base path before the first scene exists.
		org.andengine.a.c.b.a("mfx/");

		return new InitialScene(this);
	}
	
	/* Layout */
	@Override
	protected int c() 
	{
		// c() and d() return the layout and the id of the render view inside it.
		return R.layout.activity_main;
	}
	
	/* Layout2 */
	@Override
	protected int d() 
	{
		return R.id.renderview;
	}
	
	/* シーン遷移 */
	@Override
	public void switchScene(BaseScene scene)
	{
		// Switching only appends to the navigation stack; nothing is removed here.
		this.getNavigationStack().add(scene);
	}
	
	/*-----------------------------------------------*
	 * オーバーライドメソッド(event/lifecycle)
	 *-----------------------------------------------*/
	/* イベントからの呼び出し */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent pKeyEvent)
	{
		// Any back key-down is consumed, even when the current scene is neither BattleScene nor
		// MenuScene, so back never reaches default handling here. Other keys and key-up return
		// false without going through super.dispatchKeyEvent.
		boolean checker = false;
				 
		/* backが押された時 */
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			/* 戦闘シーンなら */
			if(o().d() instanceof BattleScene)
			{
				((BattleScene)o().d()).showExitDialog();
			}
			/* タイトルシーンなら */
			else if(o().d() instanceof MenuScene)
			{
				((MenuScene)o().d()).handleBackKey();
			}
					
			/* 消費済み */
			checker = true;		 
		}
			
		/* 戻り値 */
		return checker;
	}
	
	/* 終了時の生命周期 */
	@Override
	public void onDestroy()
	{
		/* 広告SDK終了処理 */
		jp.co.imobile.sdkads.android.c.b();

		super.onDestroy();
	}
	
	/* Pause */
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Skips the scene checks until b() has set resourcesLoaded.
		if(resourcesLoaded)
		{
			/* 初期シーンなら */
			if(this.o().d() instanceof InitialScene)
			{
				/* BGMオフ */
				((InitialScene)this.o().d()).setBgmMuted(true);
				
				/* SEオフ */
				((InitialScene)this.o().d()).setSoundMuted(true);
			}
			/* 戦闘シーンなら */
			else if(this.o().d() instanceof BattleScene)
			{
				/* BGMオフ */
				((BattleScene)this.o().d()).setBgmVolume(true);
				
				/* SEオフ */
				((BattleScene)this.o().d()).setSeVolume(true);
			}
			/* タイトルシーンなら */
			else if(this.o().d() instanceof MenuScene)
			{
				/* BGMオフ */
				((MenuScene)this.o().d()).setBgmMuted(true);
				
				/* SEオフ */
				((MenuScene)this.o().d()).setSeMuted(true);
			}
		}
	}
	
	/* Resume */
	@Override
	public void onResume()
	{
		// Mirrors onPause with false for the same three scene types; other scenes are left as they
		// are.
		super.onResume();
		
		/* 初期シーンなら */
		if(this.o().d() instanceof InitialScene)
		{
			/* BGMオン */
			((InitialScene)this.o().d()).setBgmMuted(false);
				
			/* SEオン */
			((InitialScene)this.o().d()).setSoundMuted(false);
		}
		/* 戦闘シーンなら */
		else if(this.o().d() instanceof BattleScene)
		{
			/* BGMオン */
			((BattleScene)this.o().d()).setBgmVolume(false);
					
			/* SEオン */
			((BattleScene)this.o().d()).setSeVolume(false);
		}
		/* タイトルシーンなら */
		else if(this.o().d() instanceof MenuScene)
		{
			/* BGMオン */
			((MenuScene)this.o().d()).setBgmMuted(false);
				
			/* SEオン */
			((MenuScene)this.o().d()).setSeMuted(false);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		try
		{
			// Any Exception from the release is printed and kept inside onStop.
			this.getGameContext().releaseResources();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}

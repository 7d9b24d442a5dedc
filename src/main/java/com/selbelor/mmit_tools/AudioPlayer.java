package com.selbelor.mmit_tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.selbelor.pickawire.R;

	/**
	 * Players are static and shared. Each construction releases the earlier players, then
	 * reloads every sound from aContext.
	 */
	public class AudioPlayer 
	{
		private static MediaPlayer mBackground = null;
		private static MediaPlayer mTouch = null;
		private static MediaPlayer mOver = null;
		private static MediaPlayer mComplete = null;
		private static MediaPlayer mTimer = null;
		
		private static MediaPlayer mNegative = null;
		private static MediaPlayer mClapping = null;
		private static MediaPlayer mLife = null;
		
		public static Context mContext = null;
		/**
		 * Off by default. Every play method checks this flag; the stop methods do not.
		 */
		public static boolean isSoundEnabled = false;
		
		public AudioPlayer(Context aContext)
		{
			// An exception stops loading part way through. Players after that point keep their
			// earlier, released value, which is null before the first construction.
			try
			{				
				for (MediaPlayer player : new MediaPlayer[] {mBackground, mTouch, mOver, mComplete, mTimer, mNegative, mClapping, mLife})
					if (player != null)
						player.release();
				// for background sound
				mBackground = MediaPlayer.create(aContext, R.raw.bg);
				mBackground.setLooping(true);

				// for touch button sound
				mTouch = MediaPlayer.create(aContext, R.raw.touch);
				
				// for game over sound
				mOver = MediaPlayer.create(aContext, R.raw.over);
				
				// for game complete sound
				mComplete = MediaPlayer.create(aContext, R.raw.complete);				
				mTimer = MediaPlayer.create(aContext, R.raw.tik);				
				mNegative = MediaPlayer.create(aContext, R.raw.negative);				
				mClapping = MediaPlayer.create(aContext, R.raw.clapping);
				mLife = MediaPlayer.create(aContext, R.raw.life);
				mContext = aContext;				
			} 
			catch (Exception e) 
			{
				// if files are not exist exception thrown
			}			
		}
		/**
		 * Plays background sound.
		 */
		public static void playBackground()
		{
			if(isSoundEnabled)
			{
				try 
				{
					// MediaPlayer.create returns a prepared player, so prepareAsync throws
					// IllegalStateException here. It is swallowed so start still runs.
					mBackground.prepareAsync();
				}
				catch (Exception e) 
				{
					
				}
				mBackground.start();
			}
		}
		public static void playNegative() 
		{
			if(isSoundEnabled)
				mNegative.start();
		}
		
		public static void playClapping() 
		{
			if(isSoundEnabled)
				mClapping.start();
		}
		
		public static void playLife() 
		{
			if(isSoundEnabled)
				mLife.start();
		}
		
		
		public static void stopBackground()
		{
			if(isSoundEnabled)
			{
				try
				{
					// As in playBackground, the prepareAsync exception is swallowed so pause still
					// runs.
					mBackground.prepareAsync();
				}
				catch (Exception e) 
				{
					
				}
				mBackground.pause();
			}
		}
		/**
		 * Plays touch sound.
		 */
		public static void playTouchSound()
		{
			if(isSoundEnabled)
				mTouch.start();
		}
		/**
		 * Stops touch sound.
		 */
		public static void stopTouchSound()
		{
			mTouch.stop();
			prepare(mTouch);
		}
		/**
		 * Plays game over sound.
		 */
		public static void playGameOverSound()
		{
			if(isSoundEnabled)
				mOver.start();
		}
		
		/**
		 * Stops game over sound.
		 */
		public static void stopGameOverSound()
		{
			mOver.stop();
			prepare(mOver);
		}
		
		/**
		 * Plays game complete sound.
		 */
		public static void playCompleteSound()
		{
			if(isSoundEnabled)
				mComplete.start();
		}
		
		/**
		 * Stops game complete sound.
		 */
		public static void stopCompleteSound()
		{
			mComplete.stop();
			prepare(mComplete);
		}
		
		/**
		 * Plays timer sound.
		 */
		public static void playTimerSound()
		{
			if(isSoundEnabled)
				mTimer.start();
		}
		
		/**
		 * A stopped player plays again only once it is prepared again.
		 */
		private static void prepare(MediaPlayer aPlayer)
		{
			try
			{
				aPlayer.prepare();
			}
			catch (Exception e) 
			{
				
			}
		}
		
		/**
		 * Stops timer sound.
		 */
		public static void stopTimerSound()
		{
			mTimer.stop();
			prepare(mTimer);
		}
	}

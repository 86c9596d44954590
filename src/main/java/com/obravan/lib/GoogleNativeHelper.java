/*
 * Bridges native game code to Google Play Games sign-in and leaderboards. Each public request
 * method posts its underscore variant to mHandler, which calls the GameHelper's games client.
 * Results come back through listeners to the onGS methods, which queue the matching native
 * callback on the GL surface's thread. init must run before any request, and setGLSurfaceView
 * before any result arrives. Error code 0 means success, 1 a failed score submission, and 10000 an
 * exception caught here.
 */
package com.obravan.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.obravan.lib.googleservices.GameHelper;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleNativeHelper
{
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;
	private static Handler mHandler = null;
	private static boolean mDebug = false;
	private static String mDebugLogTag ="[EBLib]";
	private static GameHelper mGameHelper = null;
	
	/**
	 * new Handler() binds to the Looper of the calling thread, so every posted request later runs
	 * on whichever thread called init; a second init replaces all stored state.
	 */
	public static void init(Activity activity, GameHelper gamehelper, boolean debug, String debugTag)
	{
		mDebug = debug;
		mDebugLogTag = debugTag;
		mActivity = activity;
		mHandler = new Handler();
		mGameHelper = gamehelper;
	}
	
	/**
	 * Until this is set, each onGS method throws inside its own try and the result is dropped
	 * without notice.
	 */
	public static void setGLSurfaceView(GLSurfaceView view)
	{
		mGLSurfaceView = view;
	}
	
	/**
	 * Posting lets the native side call from any thread while the GameHelper call still runs on
	 * mHandler's thread.
	 */
	public static void beginUserInitiatedSignIn()
	{
		mHandler.post(new Runnable() 
		{
            public void run()
            {
            	_beginUserInitiatedSignIn();
            }
		});
	}
	
	/**
	 * Exceptions are only logged, so no result reaches native code from here; nativeOnGSSign is
	 * reached only through onGSSign.
	 */
	public static void _beginUserInitiatedSignIn()
	{
		try
		{
			mGameHelper.beginUserInitiatedSignIn();
		}
		catch (Exception e)
		{
			ObravanHelper.printDebug("beginUserInitiatedSignIn");
		}
	}

	public static void openLeaderboard(final String leaderboardID)
	{
		mHandler.post(new Runnable() 
		{
            public void run()
            {
            	_openLeaderboard(leaderboardID);
            }
		});
	}
	
	/**
	 * The request code goes to startActivityForResult so the activity can tell this screen's
	 * result apart; any exception is only logged and the native side is not told.
	 */
	public static void _openLeaderboard(final String leaderboardID)
	{
		final int REQUEST_LEADERBOARD = 14929;
		
		try
		{
			mActivity.startActivityForResult(mGameHelper.getGamesClient().getLeaderboardIntent(leaderboardID), REQUEST_LEADERBOARD);
		}
		catch (Exception e)
		{
			ObravanHelper.printDebug("openLeaderboard");
		}
	}
	
	public static void submitScore(final String leaderboardid, final int score)
	{
		mHandler.post(new Runnable() 
		{
            public void run()
            {
            	_submitScore(leaderboardid,score);
            }
		});
	}
	
	/**
	 * Reports through onGSSendScore either way: the listener collapses any nonzero service code to
	 * 1 with an empty message (code 5 becomes 1), while an exception before submission reports
	 * 10000 with the exception text.
	 */
	public static void _submitScore(final String leaderboard, final int score)
	{
		try
        {
			OnScoreSubmittedListener scoreSubmitListener = new OnScoreSubmittedListener()
            {
				  @Override
                  public void onScoreSubmitted(int errorcode, SubmitScoreResult result)
				  {
		        	  onGSSendScore( (errorcode == 0 ? 0 :1) , "" ,leaderboard, score);
				  }
            };
            mGameHelper.getGamesClient().submitScoreImmediate(scoreSubmitListener, leaderboard, score);
        }
		catch (Exception e)
        {
			ObravanHelper.printDebug("submitScore");
			onGSSendScore(10000, e.getMessage() ,leaderboard, score);
        }
	}
	
	public static void loadTopScores(final String tag, final String leaderboard, final int span, final int collection, final int maxresults)
	{
		mHandler.post(new Runnable() 
		{
            public void run()
            {
            	_loadTopScores(tag, leaderboard, span, collection, maxresults);
            }
		});
	}
	
	/**
	 * The listener carries tag, leaderboard, span and collection so the native callback can match
	 * the result to its request; if the call throws, that callback fires at once with 10000 and
	 * empty JSON.
	 */
	public static void _loadTopScores(final String tag, final String leaderboard, final int span, final int collection, final int maxresults)
	{
		try
        {
			OnLeaderboardScoresLoadedListener loadListener = newLeaderboardScoreListener(tag, leaderboard, span, collection);
            mGameHelper.getGamesClient().loadTopScores(loadListener, leaderboard, span, collection, maxresults);
        }
		catch (Exception e)
        {
			onGSScores(10000,e.getMessage() , tag, leaderboard, span, collection, "");
        }
	}
	
	public static void loadPlayerCenteredScores(final String tag, final String leaderboard, final int span, final int collection, final int maxresults)
	{
		mHandler.post(new Runnable() 
		{
            public void run()
            {
            	 _loadPlayerCenteredScores(tag, leaderboard, span, collection, maxresults);
            }
		});
	}
	
	/**
	 * Same flow and failure reporting as _loadTopScores, but asks for the scores around the
	 * current player.
	 */
	public static void _loadPlayerCenteredScores(final String tag, final String leaderboard, final int span, final int collection, final int maxresults)
	{
		try
        {
			OnLeaderboardScoresLoadedListener loadListener = newLeaderboardScoreListener(tag, leaderboard, span, collection);
			mGameHelper.getGamesClient().loadPlayerCenteredScores(loadListener, leaderboard, span, collection, maxresults);
            
        }
		catch (Exception e)
        {
			onGSScores(10000,e.getMessage() , tag, leaderboard, span, collection, "");
        }
	}
	
	/**
	 * Shared by both load methods. JSON is built before the buffers are closed because the entries
	 * are read from them. A nonzero service code passes through with message "Error" and empty
	 * JSON; a conversion failure becomes 10000. Both buffers are closed on success and failure
	 * alike.
	 */
	public static OnLeaderboardScoresLoadedListener newLeaderboardScoreListener(final String tag, final String leaderboard, final int span, final int collection)
	{
		return new OnLeaderboardScoresLoadedListener()
        {
			@Override
            public void onLeaderboardScoresLoaded(int errorcode, LeaderboardBuffer buffer,LeaderboardScoreBuffer leaderboardscorebuffer)
			{
	            String jsonData = "";
	            String errormessage =  "";
	            
	            if (errorcode != 0) errormessage = "Error";
	            if (errorcode == 0)
	            {
		            try
		            {
		            	jsonData = scoresToJSONData(leaderboardscorebuffer);
		            }
		            catch (Exception e)
		            {
		            	errorcode = 10000;
		            	errormessage = "scores to jsondata error";
		            	ObravanHelper.printDebug(e.getMessage());
		            }
	            }
	            
	            buffer.close();
	            leaderboardscorebuffer.close();
	            
	            onGSScores(errorcode, errormessage, tag, leaderboard, span, collection, jsonData);
			}
        };
	}
	
	/**
	 * Entries keep buffer order inside one "data" array, e.g. two scores give
	 * {"data":[{"rank":1,"score":900,...},{"rank":2,...}]}, and an empty buffer gives {"data":[]};
	 * a JSONException goes to the caller.
	 */
	public static String scoresToJSONData(LeaderboardScoreBuffer scorebuffer) throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		
		for (int i = 0; i < scorebuffer.getCount(); i++)
		{
			LeaderboardScore leaderScore = scorebuffer.get(i);
			
			long rank = leaderScore.getRank();
			long score = leaderScore.getRawScore();
			String userid = leaderScore.getScoreHolder().getPlayerId();
			String username = leaderScore.getScoreHolder().getDisplayName();
			
			JSONObject scoreJSON = new JSONObject();
			
			scoreJSON.put("rank", rank);
			scoreJSON.put("score", score);
			scoreJSON.put("userid", userid);
			scoreJSON.put("username", username);
			jsonArray.put(scoreJSON);
		}

		jsonObject.put("data", jsonArray);
		return jsonObject.toString();
	}
	
	/**
	 * Each onGS method captures its arguments and queues the native call so it runs on the GL
	 * thread rather than the caller's; any exception from queueing is swallowed.
	 */
	public static void onGSSign(final int errorCode, final String errorMessage, final String userid, final String username)
	{
		try
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{
				public void run()
				{
					nativeOnGSSign(errorCode, errorMessage, userid, username);
				}
			});
		}
		catch (Exception e) {}
	}
	private static native void nativeOnGSSign(int errorCode, String errorMessage, String userid, String username);
	
	public static void onGSSendScore(final int errorcode, final String errorMessage, final String leaderboard, final int score)
	{
		try
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{
				public void run()
				{
					nativeOnGSSendScore(errorcode, errorMessage, leaderboard, score);
				}
			});
		}
		catch (Exception e) {}
	}
	private static native void nativeOnGSSendScore(int errorcode, String errorMessage, String leaderboard, int score);
	
	public static void onGSScores(final int errorCode, final String errorMessage, final String tag, final String leaderboard, final int span, final int collection, final String jsondata)
	{
		try
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{
				public void run()
				{
					nativeOnGSScores(errorCode, errorMessage, tag, leaderboard, span, collection, jsondata);
				}
			});
		}
		catch (Exception e) {}
	}
	private static native void nativeOnGSScores(int errorCode, String errorMessage, String tag, String leaderboard, int span, int collection, String jsonData);
}

/*
 * A static helper that keeps a Context from Init and uses it in requestUnlock to open the game's
 * store page. Init must run first, since requestUnlock dereferences mContext. The score,
 * dashboard, ad and full-version methods have empty bodies, and both ID arrays are empty.
 */
package com.DorneTia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class DorneTia 
{
	private static Context mContext;  
	public DorneTia()
	{
	}
	
	//在分数提交和查询之前，必须首先对COpenFeint 开放平台进行初始化
		public static void Init(Context fContext) 
		{
			mContext = fContext;	
		}
		
		//填写自己在COpenFeint上申请到的 leaderboardID 的对应索引
		static final String[] LeaderboardID = {
			};
		//填写自己在COpenFeint上申请到的 achievementID 的对应索引
		static final String[] AchievementID = {
		};
		
		//提交分数（未实现）
		public static void  SubmitScore(int leadID,int newScore) {
		}

		public static void OpenDashboard() {

		}

		public static  boolean m_isGameMenu =  false;
		
		public static void  SearchFullVersion() {
		
		}
		
		public static void showAD() {
		
		}
			
		//打开商店中的游戏页面，未安装商店客户端时使用网页地址
		public static void requestUnlock() {
			PackageInfo info = null;  
	         
	        try {  
	            // getPackageInfo throws NameNotFoundException when the store client package is not
	            // installed; the catch leaves info null, which selects the web address below.
	            info = mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
	        } catch (PackageManager.NameNotFoundException e) {  
	            e.printStackTrace();  
	        }  
	      
	        String uriString = "";  
	        if (info == null) {  
	           uriString = "https://market.android.com/details?id=com.FearsomeOasis";  
	            Log.i("ideal","not installed");
	        } else {  
	        	uriString = "market://details?id=com.FearsomeOasis";  
	        		Log.i("ideal","is installed");
	        }  
	        
		        Uri uri = Uri.parse(uriString);  
		        
		        // ACTION_VIEW hands the URI to whatever app handles it: the store client for the
		        // market scheme, or a browser for the web address.
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		        mContext.startActivity(intent); 
	     }


}

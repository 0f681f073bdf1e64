/*
 * Routes reward requests, game exit and an item-unavailable notice through the main activity held
 * by appdata, choosing behaviour by substrings of appdata's channel id. BeginReward and DoReward
 * store the code in the shared Rewardingcode field first, so RewardCBLisenter can later report
 * that code through DoCallback with state 1 on completion or -1 otherwise. ExitGame hops to the UI
 * thread and calls ExitChannel, which may end in ExitDefault. Reward-code registration is
 * forwarded to Lays, and getDBValue and setDBValue keep string values in the private "apppur"
 * preferences.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.ameng.autolayout.RewardLayout.init.Lays;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.utils.Udate;

public class ChannelSdk {
	
	
	
	private static boolean IsChoicemode=false;
	
	

	/**
	 * Holds the code of the latest BeginReward or DoReward call; RewardCBLisenter reads it when it
	 * fires, so starting a second reward before the first callback replaces the code that gets
	 * reported.
	 */
	public static String Rewardingcode="";
	
	
	public static boolean IsInCheckDate(){
		// True when BetweenTimeOfDD for CheckfinishDateno gives zero or less; ShowNores repeats
		// this same test inline.
		return Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)<=0;
	}

	public static boolean IsSupportTFs(){
		return appdata.IsSupportTFs();
	}
	public static boolean IsSupportCFs(){
		return appdata.IsSupportCFs();
	}
	
	public static void InitSdk(final Activity activity){
		
		
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Error and incomplete both report state -1 and completion reports 1, always with delayflag
	 * false.
	 */
	private static CBLisenter RewardCBLisenter=new CBLisenter(){
		@Override
		public void onError() {
			DoCallback(Rewardingcode,-1,false);
		}
		@Override
		public void onUnComplete() {
			DoCallback(Rewardingcode,-1,false);
		}
		@Override
		public void onComplete() {
			DoCallback(Rewardingcode,1,false);
		}};
	
	
	/**
	 * Every outcome of this listener ends the app the same way.
	 */
	private static CBLisenter exitgamecblisenter=new CBLisenter(){
		@Override
		public void onError() {
			ExitDefault();
		}
		@Override
		public void onUnComplete() {
			ExitDefault();
		}
		@Override
		public void onComplete() {
			ExitDefault();
		}};

		/**
		 * Only the failure outcomes show the notice; completion shows nothing.
		 */
		private static CBLisenter payitemcblisenter=new CBLisenter(){
			@Override
			public void onError() {
				ShowNores();
			}
			@Override
			public void onUnComplete() {
				ShowNores();
			}
			@Override
			public void onComplete() {}};

			// Only channels not listed below exit through ExitDefault right away.
			private static int ExitChannel(){
				// Matching uses indexOf, so any id containing the text matches, and the first
				// matching branch wins: an id containing both "oppo" and "4399" only takes this
				// branch.
				if (appdata.getchannelid().indexOf("oppo") != -1){
							
				}
				else if (appdata.getchannelid().indexOf("4399") != -1) {
					if (IsSupportCFs()){
					}
					// The default exit is posted to run 50 ms later on the main looper rather than
					// inline.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							ExitDefault();
						}
					}, 50);

				}
				else if ((appdata.getchannelid().indexOf("mi") != -1)
						||(appdata.getchannelid().indexOf("vivo") != -1)
						
						||(appdata.getchannelid().indexOf("jinli") != -1)
						|| (appdata.getchannelid().indexOf("uc") != -1)
						|| (appdata.getchannelid().indexOf("qh360") != -1)
						|| (appdata.getchannelid().indexOf("bili") != -1)
						|| (appdata.getchannelid().indexOf("baidu") != -1)
						|| (appdata.getchannelid().indexOf("huawei") != -1)
						||(appdata.getchannelid().indexOf("qqgame") != -1)
						)
				{}
					else ExitDefault();
					// Returns 0 whichever branch ran.
					return 0;
			}
			
			public static int DoReward(String rewardcode){
				// Stored before anything is posted so that a later callback reports this code.
				Rewardingcode=rewardcode;
				appdata.getmainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() { 
					}
				});
				return 1;
			}

			public static int RepairPurchase(){
				appdata.getmainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				return 1;
			}





			public static void DoCallback(String rewardcode,int rewardstate,boolean delayflag){
					
					appdata.getmainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
			}
			
			private static void InitM4399Sdk(Activity activity){
			}
			
			private static void DoRewardM4399(String rewardcode){
			}
			
			public static void DestoryM4399Sdk(){
			}
			
			
			/**
			 * Rewardingcode is set here and again by DoReward with the same value; DoReward's
			 * result of 1 is dropped and this returns 0.
			 */
			public static int BeginReward(String mreqwardcode){
				Rewardingcode=mreqwardcode;
				DoReward(Rewardingcode);
				return 0;
			}
			
			/**
			 * Passes the given code straight on rather than reading Rewardingcode.
			 */
			public static void DoRewardEnd(String rewardcode,int succstate){
				ChannelSdk.DoCallback(rewardcode,succstate,false);
			}
			
			public static void  AddCashRewardcodeInfo(int id,String payname,String paydetail,int price,int repeattype){
				Lays.AddCashRewardcodeInfo(id, payname, paydetail, price, repeattype);
			}
			public static void  AddFreeRewardcodeInfo(int id,String payname,String paydetail,int intervaltime,int repeattype){
				Lays.AddFreeRewardcodeInfo(id, payname, paydetail, intervaltime, repeattype);
			}
			public static void  AddVideoRewardcodeInfo(int id,String payname,String paydetail,int needpaycout,int repeattype){
				Lays.AddVideoRewardcodeInfo(id, payname, paydetail, needpaycout, repeattype);
			}
			
		
			
			public static void ExitGame(){
				// With no activity there is nothing to post the runnable to, so the app exits at
				// once.
				if (appdata.getmainActivity() == null) {
					ExitDefault();
					return;
				}
				appdata.getmainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The activity is read again when the runnable runs, and a null then falls
						// back to the default exit.
						if (appdata.getmainActivity() != null)
                         ExitChannel();
						else ExitDefault();
					  
						}
					
				});
			}
			
			
			public static void ShowNores(){
				// Shows the toast only when SupportPayMode is below 1, the date test holds and the
				// id lacks "huawei"; for example SupportPayMode 0 on an id "mi" within the date
				// shows it, while SupportPayMode 1 never does.
				if (((appdata.SupportPayMode<1) &&(Udate.BetweenTimeOfDD(appdata.CheckfinishDateno) <= 0)) && (appdata.getchannelid().indexOf("huawei")<0)){
					appdata.getmainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(appdata.getmainActivity()," 道具暂未开放,敬请期待...",Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			
			public static void ExitDefault(){
				if (appdata.getmainActivity() != null)
					appdata.getmainActivity().finish();
			// Ids containing "huawei" only finish the activity; every other channel also kills its
			// own process.
			if (appdata.getchannelid().indexOf("huawei") < 0)
				Process.killProcess(Process.myPid());
			} 
			
			public static  String getDBValue(Context context,String  ItemName) {
					// A null context gives the empty string, as does a missing, null or
					// whitespace-only value, so callers never receive null.
					if (context==null)   return "";
					SharedPreferences sp = context.getSharedPreferences("apppur",Context.MODE_PRIVATE); 
					String value =sp.getString(ItemName, "");
					if ((value == null)||(value.trim().isEmpty())) {
						value = "";
					}
					return value;
			}

			public static  void setDBValue(Context context,String ItemName,String ItemValue ) {
				try
				{
					// A null context writes nothing, and any exception from the preferences is
					// caught and ignored, so the caller gets no sign of a failed write.
					if (context==null   )   return ;
					SharedPreferences sp = context.getSharedPreferences("apppur", Context.MODE_PRIVATE);
					SharedPreferences.Editor et = sp.edit();
					et.putString(ItemName, ItemValue); 
					et.commit();
					et.apply();
				}
				catch(Exception e){}
			}
			
			
			
			
}

package com.welvolin.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.datas.cbddatas;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Uandroid;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.torvolio.fistfight.FsFreeActivity;
import com.torvolio.fistfight.R;
import com.torvolio.fistfight.shootAndroid;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SdkManager {
	protected static final String TAG = "SdkManager";
	private static final String SSstr = "#";
	private static int splashcount = 0;
	private static long prebigtime = 0;
	public static int WelcomeState = 0;
	public static boolean SplashOver = false;
	public static int Userid = 0;
	public static int languageid = 0;
	public static int Recordflag = 0;
	public static boolean busfreeflag = false;
	public static HashMap<String,String> PaycodeMap = new HashMap<String,String>();
	// 以下为关键变量
	public static boolean IsAdult = true;
	public static boolean IsloginUser = true;
	private  static Timer PlayDurWarnTimer = null;
	public static boolean IsHuaweiDrm = false;
	public static int DefCheckDateno = 20210205;
	public static int TestBannerPlaceid = -1;
	public static String Day1Route = "";
	public static int Day1battlenum = 0;
	public static int Day2battlenum = 0;
	public static int Day3battlenum = 0;
	public static String ReportedFsGroupserialid = "";
	public static int NeedReportFlag = 0;
	private static Timer FsReportTimer = null; 
	public static int EgretRunningGroupserialid = -1;
	private static String VersionCrlInfo = "0#0#0";
	public static int ChannelGiftid = -1;
	public static int ServerGiftState = 2;
	public static String GiftServer = "";
	// 1 inter 2 video 3 banner
	public static int EgretShowtype = -1;
	public static int EgretInnerGroupid = -1;
	public static int EgretBannerGroupid = -1;
	public static String NeedReportFsChannel = "huawei|oppo|vivo|uc|hykb|mi|m4399|taptap";
	private static String NeedMonitorShowid = "1|2|42|43|44|51|61|71|81|91|999|mid_1|mid_3|mid_0";
	
	
	
	private static int SetPlaytimeType()
	{
		int resint = 1;
		Calendar cd = Calendar.getInstance();
		int weekno = cd.get(Calendar.DAY_OF_WEEK) - 1;  //获取星期，按照美式周起
		if(weekno>5 || weekno==0) return 2;  //节假日3小时
		int hourno = cd.get(Calendar.HOUR_OF_DAY);  //获取小时，24小时制度
		if(hourno<8 || hourno>=22) return 3;    //22点至次日8点不能玩
		
		//未登录用户游戏超过3小时为4
		if(IsloginUser || System.currentTimeMillis()-appdata.LoginTimeMillis<=3*3600*1000) return resint;
		return 4;
	}
	
	

	
	public static boolean NeedDurSystemTip()
	{
		if(!IsAdult && appdata.IsInCheckdate)
			
			return true;
		return false;
	}
	
	
	
	public static String GetCheckPlayDurationTip()
	{
		String resstr = "";
		if(!NeedDurSystemTip()) return resstr;
		int PlaytimeType = SetPlaytimeType();
		int havegamedtime = (int)(System.currentTimeMillis()-appdata.LoginTimeMillis);
		if(PlaytimeType==1 && havegamedtime>5400000)
		{
			resstr = "根据健康系统限制,由于您是未成年玩家,工作日仅能游戏1.5小时,您今日已经进行游戏1.5小时,不能继续游戏,请注意休息。";
		}
		else if(PlaytimeType==2 && havegamedtime>10800000)
		{
			resstr = "根据健康系统限制,由于您是未成年玩家,节假日仅能游戏3小时,您今日已经进行游戏3小时,不能继续游戏,请注意休息。";
		}
		else if(PlaytimeType==3)
		{
			resstr = "根据健康系统限制,由于您是未成年玩家,每日22点至次日8点不能游戏,请注意休息。";
		}
		else if(PlaytimeType==4)
		{
			resstr = "根据健康系统限制,由于您是未登录用户,只能试玩1小时,请注意休息。";
		}
		return resstr;
	}
	
	
	
	public static boolean ShowPlayChargeTip(int moneynum)
	{
		boolean havetip = false;
		String tipstr = "";
		if(!NeedDurSystemTip())
		{
			//do nothing
		}
		else if(moneynum>=100)
		{
			havetip = true;
			tipstr = "根据国家对未成年人游戏消费限额要求,您本次或本月消费金额超出限制";
		}
		if(havetip)
		{
			ShowPlayWarningTip(false,tipstr);
		}
		return havetip;
	}
	
	public static void SetChannelImportFsDefConf()
	{
		AddRewardcode();
		AddBannerRect();
	}
	
	
	
	
	public static int GetGameidx()
	{
		int resint = 0;
		String appname = "火柴人格斗联盟";
		if(appname.equals("火柴人部落战争")) ////游戏名
			resint = 1;
		else if(appname.equals("StickClans War"))
			resint = 2;
		return resint;
	}
	
	public static int SetLanguageid()
	{
		String appname = "火柴人格斗联盟";
		if(appname.equals("StickClans War")) ////游戏名
			return 0;
		else return 1;
	}
	
	
	
	public static String SetVersionCtrl()
	{
		//VersionCrlInfo后追加审核截止日期
		String resstr = "0#0#0#20201231";
		String fsledayno = VersionCrlInfo;
		if(fsledayno!=null && fsledayno.length()>4)
		{
			resstr = VersionCrlInfo+SSstr+DefCheckDateno;
		}
		return resstr;
	}
	
	
	
	public static boolean GameIsExpire()
	{
		boolean isexpire = false;
		String ctrlverstr = SetVersionCtrl();
		if(ctrlverstr!=null && ctrlverstr.length()>4)
		{
			String arr[] = ctrlverstr.split("\\#");
			if(arr.length>3 
					&& Ustr.StrToInt(arr[1], 0)>0
					&& Ustr.StrToInt(arr[2], 0)==0
					&& Udate.BetweenTimeOfDD(Ustr.StrToInt(arr[3], 0))>0  //日期已过
				) 
				isexpire = true;
		}
		return isexpire;
	}
	
	public static boolean IsDemoTest()
	{
		//试玩而已,不予提示
		boolean istestflag = false;
		String ctrlverstr = SetVersionCtrl();
		if(ctrlverstr!=null && ctrlverstr.length()>4)
		{
			String arr[] = ctrlverstr.split("\\#");
			if(arr.length>0 
					&& Ustr.StrToInt(arr[0], 0)>0  //试玩标记
				) 
				istestflag = true;
		}
		return istestflag;
	}
	
	
	public static void InitGloblParaBeforeInitFsSdk()
	{
		appdata.HaveAuthored = true;
		
		appdata.Fskey[0]="0";
		appdata.Fskey[1]="YOUR_APP_ID#0#0#YOUR_PLACEMENT_ID#0#YOUR_PLACEMENT_ID_1,YOUR_PLACEMENT_ID_2,YOUR_PLACEMENT_ID_3";
		appdata.Fskey[2]="0";
		appdata.Fskey[3]="0";
		appdata.RepeatedThirdFsList = ""; 
		
		appdata.CheckfinishDateno = DefCheckDateno;
		
		appdata.Channelid = "hykb";
		appdata.PayChannelid = "hykb";
		appdata.BusChannelid = "hykb";
		appdata.SupportPayMode = 0;
		appdata.SupportFsMode = 5;
		appdata.SupportFsMode_Src = appdata.SupportFsMode;
		
		appdata.CtrlProviceList = "";
		appdata.GameCode = "fightdeadvs";
		appdata.GameShortname = "火柴人格斗联盟";
		appdata.GameDesc = "战争策略游戏";
		
		NeedReportFlag = NeedReportFsChannel.indexOf(appdata.Channelid)!=-1?1:0;
		GiftServer = System.getProperty("giftserver", "http://203.0.113.10:9099");
		if(appdata.BusChannelid.indexOf("huawei")!=-1) appdata.StrongCheckType = 2;
		else if("oppo|vivo".indexOf(appdata.BusChannelid)!=-1) appdata.StrongCheckType = 1;
		
		BeginReportGametime();
		
	}
	
	public static boolean NeedCheckTime()
	{
		if(appdata.Channelid.indexOf("huawei")<0) return false;
		if(appdata.UserFsFreetype<1) return true;
		return false;
	}
	
	public static int InitCfsSdk(String channelname,String appid)
	{
		return 0;
	}
	
	
	public static int LoadCfsSdk(int groupserialid,int serialid,Activity activity)
	{
		return 0;
	}
	
	
	
	public static String GetChannel()
	{
		return appdata.Channelid;
	}
	
	public static String GetChannelState()
	{	
		return appdata.Channelid+"#"+(appdata.IsInCheckdate?1:0)+"#"+(appdata.IsInCtrlProvice?1:0)
				+"#"+GetGameidx()+"#"+appdata.SupportPayMode
				+"#"+(IsChannelOfForce()?1:0)+"#"+(IsChannelOfBannerPrior()?1:0);
	}
	
	public static boolean SplashOver()
	{	
		// 这个是设置闪屏启动画面的时候使用的
		return SplashOver;
	}
	
	
	public static boolean Island()
	{
		if (appdata.getmainActivity() == null) return false;
		return appdata.getmainActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}
	
	public static int GetFsSupporttype()
	{
		return appdata.GetFsSupportType();
	}
	
	
	public static void DoMainActivityCloseFs()
	{
		int resume =(Integer)Ustr.GetJsonValue(base.GetSerialObj(appdata.CurMainActivityGroupserialid),"resume", 0, 0);
		int resumeshowidx =(Integer)Ustr.GetJsonValue(base.GetSerialObj(appdata.CurMainActivityGroupserialid),"resumeshowidx", -1, 0);
		if(resume==1 && resumeshowidx>-1)
		{
			appdata.ShowLog(8, "mainactivity  onresume close fslay",false);
			ibooster.DoEndEventCallback(appdata.CurMainActivityGroupserialid, -1, 3);
			basedata.SaveShowidxState(resumeshowidx, 3);
			try {
				base.GetSerialObj(appdata.CurMainActivityGroupserialid).put("resume", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//始终返回1
	public static int OpenNetwork()
	{
		return 1;
	}
	
	public static boolean FsgroupHaveOver(int groupserialid)
	{
		return base.FsgroupHaveOver(groupserialid);
	}
	
	public static int SetUserFsState(int billtype,int amusetype,int freetype,int consumetype)
	{
		appdata.SetUserFsState(billtype, amusetype, freetype, consumetype);
		
		return 0;
	}
	
	
	public static String GetUserFsStateStr()
	{
		return appdata.UserFsBilltype+"#"+appdata.UserAmusetype+"#"+appdata.UserFsFreetype
				+"#"+appdata.UserConsumetype+"#"+appdata.FsSuccTimes+"#"+appdata.FsCloseTimes;
	}
	
	
	
	
	public static int RecordData(String value)
	{
		return appdata.RecordData(value);
	}
	
	
	public static void AddBannerRect()
	{
		int valueAry[];
		
		int aw = Uview.getScreenWidth(appdata.getmainActivity())  ;
		int ah = Uview.getScreenHeight(appdata.getmainActivity());
		int stdw = appdata.GetStandBannerWidth();
		//各banner位置参数
		valueAry = new int[]{0, 2, 0, (int)Math.ceil(ah*0.80f), stdw};
		appdata.Interface_AddBannerPara(11, valueAry);
		
		valueAry = new int[]{2, 0, (int)Math.ceil(aw*0.85f), (int)Math.ceil(ah*0.12f),stdw};
		appdata.Interface_AddBannerPara(12, valueAry);
		
		valueAry = new int[]{2, 2, (int)Math.ceil(aw*1f), (int)Math.ceil(ah*0.82f), stdw};
		appdata.Interface_AddBannerPara(13, valueAry);
		
		valueAry = new int[]{0, 0, (int)Math.ceil(aw*0f), (int)Math.ceil(ah*0.08f), stdw};
		appdata.Interface_AddBannerPara(14, valueAry);
		
		valueAry = new int[]{0, 0, (int)Math.ceil(aw*0.f), (int)Math.ceil(ah*0.00f), (int)Math.ceil(stdw*0.5f)};
		appdata.Interface_AddBannerPara(15, valueAry);
		appdata.Interface_AddBannerPara(22, new int[]{0,0,0,0,(int)Math.ceil(stdw*0.7f)});
		appdata.Interface_AddBannerPara(24, new int[]{0,0,0,0,(int)Math.ceil(stdw*0.5f)});
		
		appdata.BannerTurnmodeTopBgid = R.drawable.ameng_bannermode1;
		appdata.BannerTurnmodeTopYScale = 5.38f;
	}
	
	
	
	
	
	public static int ReportBattleState(int loginnums,int sceneid,int stepid,int resultstate,int usedtimes)
	{
		int resint = 0;
		//进入关卡
		if(sceneid>0){
			if(resultstate!=0 || usedtimes>180)
				appdata.SaveHaveFinishedLevelnum();
			if(resultstate==0)
				appdata.IsGameing = true;
			else appdata.IsGameing = false;
		}
		
		if(NeedReportFlag==0 || loginnums<0 || Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)>15) return resint; 
		
		if(Ustr.IsEmpty(Day1Route))
		{
			Day1Route = Uandroid.getDBValue(appdata.getmainActivity(), "day1state");
			if(Day1Route == null) Day1Route = "";
		}
		
		String evenename = GetChannel()+"_uss";  ///渠道+_uss
		String eventkey = "";
		int eventvlue = 0;
		int levelvalue = 0;
		Map<String, Object> reportmap = new HashMap<String, Object>();
		
		boolean canreport = true;
		if(loginnums<2)
		{
			String eventid = sceneid+"_"+stepid+"_"+resultstate;
			if(!Ustr.IsEmpty(Day1Route) && Day1Route.indexOf(eventid)>=0) //已上报过的不再重复上报
				canreport = false;
			
			if(canreport)
			{
				if(sceneid==0)  //进入游戏
				{
					eventkey = "login";
					if(stepid<2) eventvlue = 1;
					else
						eventvlue = 100000;
				}
				else 
				{
					if(sceneid==1 && stepid<6)
					{
						eventkey = "level_"+stepid+"_num";
						if(resultstate==0) levelvalue = 1;
						else if(resultstate==1) levelvalue = 100000;
						eventvlue = levelvalue;
					}
				}	
				if(eventvlue!=0)  //记录已上报的事件,只上报一次
				{
					Day1Route += "#"+eventid;
					Uandroid.setDBValue(appdata.getmainActivity(), "day1state", Day1Route);
					reportmap.put(eventkey, eventvlue);
				}
			}
		}
		
		if(sceneid==1 && stepid<13 && resultstate==1)
		{
			//按通关用时每30秒分段上报
			int timeidx = (int)Math.floor((usedtimes-180)*1f/30);
			if(timeidx<0) timeidx = 0;
			if(timeidx>9) timeidx = 9;
			int dr = timeidx % 2;
			int cl = (int)Math.floor(timeidx*1f/2);
			eventkey = "level_"+stepid+"_time_"+cl;
			
			eventvlue = dr==0?100000:1;
			reportmap.put(eventkey, eventvlue);
		}
		if(reportmap.size()>0) MobclickAgent.onEventObject(appdata.getmainActivity(), evenename, reportmap);
		return 1;
	}
	
	
	
	public static void ReportFsPosState(String showid,int groupserialid,int fsstate)
	{
		if(NeedReportFlag==0 || appdata.LoginNums>3 || Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)>15) return ;
		
		if(("|"+NeedMonitorShowid+"|").indexOf("|"+showid+"|")<0) return ;
		
		int eventvlue = 0;
		if(fsstate==0) eventvlue = 100000; //启动
		else if(fsstate==1) eventvlue = 1; //成功
		else return ;
		
		
		String evenename = GetChannel()+"_fsplace";  ///渠道+_fsplace
		String eventkey = showid;
		
		Map<String, Object> reportmap = new HashMap<String, Object>();
		reportmap.put(eventkey, eventvlue);
		MobclickAgent.onEventObject(appdata.getmainActivity(), evenename, reportmap);
		
	}
	
	
	public static void BeginReportGametime()
	{
		if(FsReportTimer!=null) 
		{
			FsReportTimer.cancel();
			FsReportTimer=null;
		}
		appdata.SaveTotalGameSeconds(0);
		if(appdata.LoginNums>3) return ;
		
		FsReportTimer = new Timer(); 
		FsReportTimer.schedule(new TimerTask() {
			 public void run() {
				 int difftime = (int)(System.currentTimeMillis()-appdata.LoginTimeMillis);
				 appdata.SaveTotalGameSeconds(30);
				 
				 if(appdata.Mid_Succ_Showtype>-1)
				 {
					 ReportFsPosState("mid_"+appdata.Mid_Succ_Showtype, -1, 1);
					 appdata.Mid_Succ_Showtype =-1;
				 }
				 
				 ShowPlayWarningTip(true,SdkManager.GetCheckPlayDurationTip());
				 int totaloderidx = (int)Math.ceil(appdata.TotalGameSeconds*1f/30);
				 
				 int difftimeidx = (int)Math.floor(difftime*1f/30000) % 2;
				 
				 if(!appdata.IsInCheckdate && difftimeidx==1 && difftime<400000)
				 {
					 Uandroid.ForceConnectedWifi();
				 }
				 
				 if((appdata.SupportFsMode_Src==2 || appdata.SupportFsMode_Src==3) && appdata.SupportFsMode==1 && !appdata.IsInCheckdate 
						 && !Ustr.GetInRandom(40))
				 {
					 appdata.UpdateCheckCtrl(); 
					 if(appdata.SupportFsMode==5)
					 ibooster.InitCfsSdk(1);
				 }
				 
				 
				 if(appdata.GameCode.indexOf("fight")>-1 || appdata.GameCode.indexOf("rontLine")>-1)
				 {
					if(totaloderidx>=24)
						appdata.HaveFinishedLevelNum = 3;
					else if(totaloderidx>=20)
						appdata.HaveFinishedLevelNum = 2;
					else if(totaloderidx>=14)
						appdata.HaveFinishedLevelNum = 1;
					else if(totaloderidx>=10)
						appdata.HaveFinishedLevelNum = 0;
					appdata.SaveHaveFinishedLevelnum();
				 }
			 }
		}, 30005, 30000);
		// 30秒计算一次
		
	}
	
	
	public static int GetChannelidx(int fsidx)
	{
		if(fsidx==1) return 4;
		if(fsidx==2) return 5;
		if(appdata.getchannelid().equals("huawei")) return 0;
		else if(appdata.getchannelid().equals("oppo")) return 1;
		else if(appdata.getchannelid().equals("vivo")) return 2;
		else if(appdata.getchannelid().equals("mi")) return 3;
		else if(appdata.getchannelid().equals("m4399")) return 6;
		else if(appdata.getchannelid().equals("uc")) return 7;
		else if(appdata.getchannelid().equals("hykb")) return 8;
		else if(appdata.getchannelid().equals("taptap")) return 9;
		return -1;
	}
	
	// 返回展示的groupserialid,失败返回-1
	public static int ShowAdv(final int showid,int showtype,int forcetype,int bannerplaceid,String payinfolist,int tipplaceid,int linkshowtype,int trigertype,int bannermode)
	{	
		if(appdata.IsInCheckdate && linkshowtype<0 )
		{
			if(showtype==3 && TestBannerPlaceid>-1  && bannerplaceid!=TestBannerPlaceid)
				return -1;
			if(appdata.getchannelid().indexOf("vivo")!=-1 && showtype==3) 
				return -1;
		}
		
		
		if(appdata.GameCode.indexOf("fight")!=-1)
		{
			if(EgretShowtype==3 && EgretInnerGroupid>-1) return -1;
			if(EgretShowtype!=3 && EgretBannerGroupid>-1) 
			{
				//关闭广告
				CloseAdv(EgretBannerGroupid,3);
				EgretBannerGroupid = -1;
			}
		}
		
		int diffscore = appdata.GetDiffScoreOfNoShow();
		
		if(!appdata.IsInCheckdate && showtype==1 && linkshowtype<0  && diffscore>0 && forcetype>0 && appdata.GetPosNumOfShowtype(3,0)>0
			&& Ustr.GetInRandom(80) // 积分未满时,插屏改为banner
			) 
		{
			showtype = 3;
			bannerplaceid = 5;
			linkshowtype = 1;
			tipplaceid = 0;
			trigertype = 2;
		}
		
		
		
		int groupserialid = appdata.getSerialID();
		int shownserialid = 0;
		final int key_callbackid = groupserialid;
		Activity activity = null;
		if(showtype==3)
		{
			if(forcetype==0) 
				activity = appdata.getmainActivity();
			else bannerplaceid = 5;
		}
		
		
		
		CBLisenter lisenter = cbddatas.NullCBLisenter;
		
		CBLisenter videocblistener = new CBLisenter() {
			@Override
			public void onError() {
				appdata.ShowLog(8, " Showadv onError  ",false);
				String paycode = (String)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"rewardcode", "",1);
				if(EgretShowtype==2)  //视频
				{
					appdata.getmainActivity().runOnUiThread(new Runnable() {
			            @Override 
			            public void run() {
							Toast.makeText(appdata.getmainActivity(), "暂无广告资源", Toast.LENGTH_SHORT).show();
			            }
			        });
				}
				DoAdvCallback(showid,key_callbackid,paycode,-1);
			}
			
			@Override
			public void onUnComplete() {
				appdata.ShowLog(8, " Showadv onUnComplete  ",false);
				String paycode = (String)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"rewardcode", "",1);
				DoAdvCallback(showid,key_callbackid,paycode,-1);
				int scoreval = (Integer)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"scorenum", 0, 0);
				if(scoreval>0)
				{
					if(showid!=999)
					{
						scoreval =  Ustr.IsEmpty(paycode) || (paycode.indexOf("f")==-1 && paycode.indexOf("F")==-1)?0:1;
					}
				}
				
				if(scoreval>0)
				{
					appdata.getmainActivity().runOnUiThread(new Runnable() {
			            @Override 
			            public void run() {
							Toast.makeText(appdata.getmainActivity(), "看完或点击广告 才能赢得免广告积分", Toast.LENGTH_SHORT).show();
			            }
			        });
				}
				
			}
			
			@Override
			public void onComplete() 
			{
				ReportFsPosState(String.valueOf(showid), key_callbackid,1);
				String rewardcode = (String)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"rewardcode", "", 1);
				int paycodetype = base.GetFsPaycodeType(rewardcode);
				appdata.ShowLog(8, " Showadv onComplete  rewardcode="+rewardcode+" paycodetype="+paycodetype,false);
				if(paycodetype!=2)
				{
					//直接广告回调
					String paycode = (String)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"rewardcode", "",1);
					DoAdvCallback(showid,key_callbackid,paycode,1);
				}
				else
				{
					ShowPurchase(key_callbackid,rewardcode,-1,"");
				}
				
				appdata.SaveFsStatusOfToday("showid_"+showid, 1);
				int scoreval = (Integer)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"scorenum", 0, 0);
				if(scoreval>0)
				{
					int scoretype = (Integer)Ustr.GetJsonValue(base.GetSerialObj(key_callbackid),"scoretype", -1, 0);
					appdata.SaveFsStatusOfToday("showtype_"+scoretype, scoreval);
					int diffscore = appdata.GetDiffScoreOfNoShow();
					String tipinfo = diffscore<=0?" -_- 恭喜你通过免广告计划!":("恭喜赢得免广告积分："+scoreval+"分,目标还差: "+diffscore);
					if(appdata.GetFsTotalScore()>=appdata.FsScoreOfNoShow)
					{
						appdata.getmainActivity().runOnUiThread(new Runnable() {
				            @Override 
				            public void run() {
				            	Toast.makeText(appdata.getmainActivity(), tipinfo, Toast.LENGTH_SHORT).show();
				            }
				        });
					}
					
					if(showid==999)
					{
						AddFsFreePackage();
					}
				}	
			}
		};
		
		
		if(!appdata.IsSupportFs())
		{
			return base.ShowNFsBanner(groupserialid,appdata.getmainActivity(), bannerplaceid, tipplaceid, payinfolist, videocblistener);
		}
		
		int tmpid = base.ShowView(-1,false,groupserialid, showid, showtype, forcetype, activity, bannerplaceid, payinfolist, tipplaceid, videocblistener,linkshowtype,trigertype,bannermode);
		
		if(tmpid<0)
		{
			videocblistener.onError();
			shownserialid = -1;
		}
		else 
		{
			shownserialid = groupserialid;
			ReportFsPosState(String.valueOf(showid), shownserialid,0);
			if(EgretShowtype==3)
				EgretBannerGroupid = shownserialid;
			else if(EgretShowtype==1)
				EgretInnerGroupid = shownserialid;
		}
	
		
		return shownserialid;
	}
	
	
	private static void ShowSecondAdv(int showid,int refergroupserialid,String rewardcode,int fseventtype)
	{
		//用户要免费才进行
		if(appdata.GetUserFreetypeOfRandom(appdata.UserFsFreetype)<2 || showid==99999999) return ;
		//审核希望拦截二次广告
		if(appdata.IsInCheckdate && appdata.IsInCtrlProvice) return ;
		
		int paycodetype = base.GetFsPaycodeType(rewardcode);
		boolean cancontinue = false;
		if(paycodetype==1) cancontinue = true;
		else if(paycodetype<0)
			cancontinue = FsEvent.IsSuccEvent(fseventtype); 
		
		if(!cancontinue) return ;
		
		
		int tmpshowtype = (Integer)Ustr.GetJsonValue(base.GetSerialObj(refergroupserialid),"showtype", 1, 0);
		int linkshowtype = -1;
		int showvideoplaceid = (Integer)Ustr.GetJsonValue(base.GetSerialObj(refergroupserialid), "vplaceid", 2, 0);
		int bonus = 3;
		String tipinfo = "对不起,资源缺失,请领取"+bonus+"钻吧";
		
		
		String payinfo = "z99905|"+bonus+"|1|"+tipinfo+"|0";
		if(FsEvent.IsCloseEvent(fseventtype))
		{
			tipinfo = "你不小心关闭了广告,不能获得奖励哦";
			payinfo = "-1|0|1|"+tipinfo+"|0";
		}
		else if(FsEvent.IsSuccEvent(fseventtype))
		{
			linkshowtype = 2;
			bonus = 3;
			tipinfo = "谢谢支持,回馈"+bonus+"钻";
			payinfo = "z99905|"+bonus+"|1|"+tipinfo+"|0";
			payinfo = payinfo+"#f99920|20|1|再领20钻 |0";
		}
		
		int thridshowid = ShowAdv(99999999, 3, 0, 2, payinfo, 0, linkshowtype, -1,0);
		if(thridshowid>-1)
			RegisterSecondAdv("99999999"+"#"+thridshowid+"#"+payinfo);		
		
	}
	
	
	private static void RegisterSecondAdv(final String payinfo) 
	{
		appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override 
            public void run() {
            }
        });
	}
	
	
	
	public static int Jin_IsSuppotFs()
	{
		return appdata.IsSupportFs()?1:0;
	}
	
	
	public static void DoAdvCallback(final int showid,int groupserialid,String paycode,int state)
	{	
		appdata.getmainActivity().runOnUiThread(new Runnable() {
	            @Override 
	            public void run() {
	            	if(shootAndroid.shootinstance!=null && EgretShowtype==2) 
	            	{
	            		if(IsDemoTest())
	            		{
	            			EgretShowtype = -1;
	            			appdata.getmainActivity().runOnUiThread(new Runnable() {
	            	            @Override 
	            	            public void run() {
	            	            	Toast.makeText(appdata.getmainActivity(), "广告激励暂不能使用,请谅解..", Toast.LENGTH_SHORT).show();
	            	            }
	            	        });
	            		}
	            		else
	            		{	
	            			if(state>0)
	            				shootAndroid.shootinstance.nativeAndroid.callExternalInterface("sendVideoToJS", "ok");
	            			
		            		EgretShowtype = -1;
	            		}
	            	}
	            	else 
	            	{
	            		if(EgretShowtype==3)
	            			EgretBannerGroupid = -1;
	            		else if(EgretShowtype==1)
	            			EgretInnerGroupid = -1;
	            		
	            		EgretShowtype = -1;
	            	}
	            }
	    });
	}

	
	
	public static int CloseAdv(int groupserialid,int fsevent)
	{
		int childid = (Integer)Ustr.GetJsonValue(base.GetSerialObj(groupserialid),"childid", -1, 0);
		base.CloseFsView(groupserialid,fsevent,true);
		//关闭其下的全部层级
		if(childid>-1)
		{
			base.CloseFsView(childid,fsevent,true);
		}
		return 1;
	}
	
	public static int ShowPurchase(final int showid,String paycode,int groupserialid,String attstr)
	{
		if(ShowPlayChargeTip(GetPayprice(paycode))) return 0;
		appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override 
            public void run() {

            }
        });
        return 0;
	}
	
	public static int RepairPurchase()
	{
		ChannelSdk.RepairPurchase();
		return 0;
	}
	
	
	
	public static void AddRewardcode(){
		if(PaycodeMap.size()>0) return ;
	}
	
	public static String GetPayname(String paycode){
		String resstr = "";
		if(PaycodeMap.containsKey(paycode))
			resstr = PaycodeMap.get(paycode).split("\\|")[1];
		return resstr;
	}
	
	public static int GetPayprice(String paycode){
		int resint = 0;
		if(PaycodeMap.containsKey(paycode))
			resint = Integer.valueOf(PaycodeMap.get(paycode).split("\\|")[0]);
		return resint;
	}
	
	public static String GetHwPaycode(String paycode)
	{
		String resstr = "";
		if(PaycodeMap.containsKey(paycode))
		{
			String tmparr[] = PaycodeMap.get(paycode).split("\\|");
			if(tmparr!=null && tmparr.length>2)
				resstr = tmparr[2];
		}
		return resstr;
	}
	
	public static String GetMiPaycode(String paycode)
	{
		String resstr = "";
		if(PaycodeMap.containsKey(paycode))
		{
			String tmparr[] = PaycodeMap.get(paycode).split("\\|");
			if(tmparr!=null && tmparr.length>3)
				resstr = tmparr[3];
		}
		return resstr;
	}
	
	public static String GetPaycodeFromHwPaycode(String hwpaycode)
	{
		String resstr = "";
		Iterator<Map.Entry<String,String>> iter = PaycodeMap.entrySet().iterator();
		Map.Entry<String,String> entry;
		while (iter.hasNext())
		{
			entry = iter.next();
			if(GetHwPaycode(entry.getKey()).equals(hwpaycode))
			{
				resstr =  entry.getKey();
				break;
			}
		}
		return resstr;
	}
	
	
	
	public static void ShowCurtime(String curflag)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		appdata.ShowLog(8, curflag+" ="+df.format(new Date()),false);// new Date()为获取当前系统时间
	}

	

	public static boolean AddFsFreePackage()
	{
		if(appdata.IsInCheckdate)
			return false;
		appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override
			public void run() {
            	Intent intent = new Intent(appdata.getmainActivity(),FsFreeActivity.class);
            	appdata.getmainActivity().startActivity(intent);
            }
        });
		
		return true;
	}
	
	
	
	public static void ShowPlayWarningTip(final boolean exitgame,final String tipstr)
	{
		appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WarningAdultTip(exitgame,tipstr);
            }
        });
	}
	
	
	
	
	private static void WarningAdultTip(final boolean isexitgame,String tipinfo)
	{
		if(Ustr.IsEmpty(tipinfo) || GetGameidx()>1 || tipinfo.length()<10 || shootAndroid.shootinstance==null || shootAndroid.shootinstance.rootvg==null) return ;
		
		final View youngmanvg = LayoutInflater.from(appdata.getmainActivity()).inflate(R.layout.ameng_youngman_layout, null);
		TextView contexttv = youngmanvg.findViewById(R.id.youngman_content);
		contexttv.setText(tipinfo);
		
		Button confirmbtn = youngmanvg.findViewById(R.id.young_btn);
		 
		if(isexitgame)
			confirmbtn.setText("休息");
		else confirmbtn.setText("知道了");
		confirmbtn.setOnClickListener(new View.OnClickListener() {  
			  @Override  
			 public void onClick(View view) 
			  {
				  if(isexitgame)
				  {
					  ChannelSdk.ExitDefault();
				  }
				  else if(youngmanvg!=null && shootAndroid.shootinstance!=null && shootAndroid.shootinstance.rootvg!=null) 
					  shootAndroid.shootinstance.rootvg.removeView(youngmanvg);
			  } 
		});  
		if(shootAndroid.shootinstance!=null && shootAndroid.shootinstance.rootvg!=null) 
		shootAndroid.shootinstance.rootvg.addView(youngmanvg);
		
	}
	
	
	
	public static boolean IsChannelOfForce()
	{
		if(appdata.getchannelid().indexOf("m4399")>-1) return true;
		return false;
	}
	
	public static boolean IsChannelOfBannerPrior()
	{
		if(appdata.getchannelid().indexOf("vivo")>-1 && !appdata.VivoHaveNative) return true;
		return false;
	}

	public static String ClaimGiftFromServer(String giftkey)
	{
		final String httpUri = GiftServer+"/umengbase/common/query?type=gift&appid=0&data="+giftkey;
		String result = "";
		String inputLine="";
		URL url = null;
		try {
			url = new URL(httpUri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(url!=null){
			HttpURLConnection urlConn = null;
			try {
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(10000);
				urlConn.connect();
				InputStream inputstream = urlConn.getInputStream();
				InputStreamReader isr = new InputStreamReader(inputstream);
				BufferedReader in = new BufferedReader(isr);  
		        
		        while ((inputLine = in.readLine()) != null) {  
		        	result +=inputLine;  
		        } 
		        in.close();
		        
		        if(result!=null && result.length()>0){ return result;}
			} catch (Exception e) { 
				
			} finally {
				if(urlConn!=null) urlConn.disconnect();
			}
		}
		return "0";
	}
	
	public static int  ClaimChannelGift(final String giftkey)
	{	
		ServerGiftState=2;
		new Thread(new Runnable() {
            @Override public void run() {
				String resstr= ClaimGiftFromServer(giftkey);
				if(Ustr.IsEmpty(resstr)){
					ServerGiftState=-1;
				}else{
					ServerGiftState=Ustr.StrToInt(resstr,-1);
				}
				
            }
        }).start();
		return 1;
	}
	
	public static int GetChannelGiftState()
	{	
		return ServerGiftState;
	}
}

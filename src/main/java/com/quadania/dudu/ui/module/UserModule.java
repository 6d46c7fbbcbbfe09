/*
 * Singleton that sends the user's login and logout requests through Java2Cpp and caches account
 * details pushed back afterwards. Each login variant builds a LoginReqData and hands the response
 * to the caller first. On success it stores a new AccountInfo with the guest flag in DataCache and
 * calls DuduManager.loginAll. init registers aDispatch for minor commands 7, 105 and 107, which
 * fill the cached objects read by the getters. onAccountLogout nulls those objects and raises the
 * three clear flags, which stay set until their setters reset them.
 */
package com.quadania.dudu.ui.module;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.entity.login.AccountInfo;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.ReqJson;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.login.LoginReqData;
import com.quadania.dudu.bean.json.req.user.GetMyFollowReqData;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.bean.json.resp.user.GetAccountListObj;
import com.quadania.dudu.bean.json.resp.user.ReturnAccountTypeObj;
import com.quadania.dudu.bean.json.resp.user.ReturnGiantInfoObj;
import com.quadania.dudu.bean.json.resp.user.ReturnMyFollowRespObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.UserJsonDispatch;
import com.quadania.dudu.core.jni.CallbackType;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.push.DuduPushManager;
import com.quadania.dudu.third.umeng.UmengEvents;

import org.talmerio.mycommons.android.log.McLog;

public class UserModule implements ILife, Cmds.IUserMinorCmds, IAccount
{
  /**
   * Created when the class loads. The instance initializers further down, including
   * userJsonDispatch and aDispatch, run during this construction.
   */
  static UserModule                         instance       = new UserModule();

  GetMainCharInfoObj                        mainCharInfoObj;
  ReturnGiantInfoObj                        giantInfoObj;
  ReturnAccountTypeObj                      accountTypeObj;
  /**
   * The same array is used to register and to unregister. Its values must match the case labels in
   * aDispatch, or responses are ignored.
   */
  int[]                                     cmds           = new int[] { 7, 105, 107 };

  public static UserModule getInstance()
  {
    return instance;
  }
  //私有化  单例转换
  private UserModule()
  {

  }

  /**
   * The callback must be non-null, since both paths below call it without a check.
   */
  public void login(final LoginReqData loginJson,final OnCmdAccptCallback2 callback)
  {
    
    UmengEvents.onEvent("login_user");
    OnCmdAccptCallback2 callback2 = new OnCmdAccptCallback2() {
       public void onRespJson(RespJson respJson)
      {
         // The caller is notified before the account state changes, so inside its onRespJson
         // DataCache still holds the previous AccountInfo and loginAll has not run yet.
         callback.onRespJson(respJson);
        if (respJson.isSuccess())
        {
        	AccountInfo accountInfo = new AccountInfo();
            accountInfo.isGuest = false;
            DataCache.getInstance().setAccountInfo(accountInfo);
          DuduManager.getInstance().loginAll();
        }
      }
      public void onException(Exception e)
      {
    	callback.onException(e);
      }
    };
    Java2Cpp.getInstance().sendJsonObj(loginJson.makeReqJson(), callback2);
  }

  public void loginByGuest(final OnCmdAccptCallback2 callback)
  {
    UmengEvents.onEvent("login_visitor");
    LoginReqData loginJson = new LoginReqData();
    loginJson.nLoginType = 4;
    // Guest login always sets forceLogin to 1, whereas loginByToken makes it optional.
    loginJson.forceLogin = 1;
    Java2Cpp.getInstance().sendJsonObj(loginJson.makeReqJson(), new OnCmdAccptCallback2() {

      public void onRespJson(RespJson respJson)
      {
    	if(callback != null)
    	  callback.onRespJson(respJson);
        if (respJson.isSuccess())
        {
          AccountInfo accountInfo = new AccountInfo();
          accountInfo.isGuest = true;
          DataCache.getInstance().setAccountInfo(accountInfo);
          DuduManager.getInstance().loginAll();
        }
      }

      public void onException(Exception e)
      {
    	if(callback != null)
        callback.onException(e);
      }
    });
  }

  /**
   * Defaults forceLogin to true.
   */
  public void loginByToken(GetAccountListObj.AccountListItem item, OnCmdAccptCallback2 callback)
  {
    loginByToken(item, callback, true);
  }

  public void loginByToken(GetAccountListObj.AccountListItem item, 
      final OnCmdAccptCallback2 callback, boolean forceLogin)
  {
    UmengEvents.onEvent("login_user");
    LoginReqData loginJson = new LoginReqData();
    loginJson.nLoginType = 3;
    // Concatenating with an empty string gives the uid's string form, which the account field
    // needs.
    loginJson.szAccount = item.uid + "";
    loginJson.szPassWord = item.token;
    // Maps true to 1 and false to 0 for the request field.
    loginJson.forceLogin = forceLogin ? 1 : 0;
    Java2Cpp.getInstance().sendJsonObj(loginJson.makeReqJson(), new OnCmdAccptCallback2() {
      public void onRespJson(RespJson respJson)
      {
        if(callback != null)
          callback.onRespJson(respJson);
        if(respJson.isSuccess()){
          AccountInfo accountInfo = new AccountInfo();
          accountInfo.isGuest = false;
          DataCache.getInstance().setAccountInfo(accountInfo);
          DuduManager.getInstance().loginAll();
        }
        
      }
      public void onException(Exception e)
      {
        if(callback != null)
          callback.onException(e);
      }
    });
  }

  public void logout(final OnCmdAccptCallback2 callback)
  {
    // Unlike login, no AccountInfo is written here; a successful response only triggers logoutAll.
    Java2Cpp.getInstance().sendJsonObj(
        ReqJson.makeEmptyDataReq(101, 2),
        new OnCmdAccptCallback2() {
          public void onRespJson(RespJson respJson)
          {
            if(callback != null)
              callback.onRespJson(respJson);
            if(respJson.isSuccess())
              DuduManager.getInstance().logoutAll();
          }
          public void onException(Exception e)
          {
            if(callback != null)
              callback.onException(e);
          }
        });

  }



  /**
   * Must be called before pushed responses for the three commands reach aDispatch. unInit removes
   * the same set.
   */
  public void init()
  {
    userJsonDispatch.addDispatch(aDispatch, cmds);
  }

  public void unInit()
  {
    userJsonDispatch.removeDispatch(cmds);
  }

  public UserJsonDispatch getUserJsonDispatch()
  {
    return userJsonDispatch;
  }

  public void setMainCharInfoObj(GetMainCharInfoObj mainCharInfoObj)
  {
    this.mainCharInfoObj = mainCharInfoObj;
    
  }

  public GetMainCharInfoObj getMainCharInfoObj()
  {
    return mainCharInfoObj;
  }

  /**
   * Returns 0 when no response has been parsed yet. getAccid and getAccountType use -1 instead, so
   * callers must check each fallback separately.
   */
  public int getDuduId()
  {
    return (mainCharInfoObj != null) ? mainCharInfoObj.duDuId : 0;
  }

  public int getAccid()
  {
    return (giantInfoObj != null) ? giantInfoObj.accId : -1;
  }

  public String getGiantAccount()
  {
    if (giantInfoObj != null)
    {
      System.out.println("account---:"+giantInfoObj.account);
      return giantInfoObj.account;
    }
    return "";
  }
  
  public int getAccountType()
  {
    return (accountTypeObj != null) ? accountTypeObj.accountType : -1;
  }
  
  UserJsonDispatch                          userJsonDispatch = UserJsonDispatch.getInstance();

  
  boolean clearAttentionData;
  boolean clearFavoriteData;
  boolean clearHistoryData;
  
  /**
   * Failed responses leave the previously cached object in place. Minor commands other than 7, 105
   * and 107 are ignored.
   */
  ADispatch                                 aDispatch = new ADispatch() {

      
      public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson)
      {
        switch (minorCmd)
        {
        case 7:
          if (respJson.isSuccess())
          {
        	  //解析基本信息
            mainCharInfoObj = DuduJsonUtils.respJson2JsonObj(respJson, GetMainCharInfoObj.class);
            McLog.i("returnMainCharInfoObj = " + mainCharInfoObj);
          }
          break;
        case 105:
          if (respJson.isSuccess())
          {
            giantInfoObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnGiantInfoObj.class);
            McLog.i("ReturnGiantInfoObj = " + giantInfoObj);
          }
          break;
        case 107:
          if (respJson.isSuccess())
          {
            accountTypeObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnAccountTypeObj.class);
            McLog.i("ReturnAccountTypeObj = " + accountTypeObj);
          }
          break;
        default:
          break;
        }
      }

  };


  /**
   * The fetch is posted to AppContext with a delay value of 10000 instead of running now, so the
   * login callback returns without waiting for it.
   */
  public void onAccountLogin() {
    McLog.m(this, "onAccountLogin");
    //登录成功后，要延迟更新我关注的列表
    AppContext.getInstance().postDelayed(new Runnable() {
      public void run()
      {
        //更新我的关注列表
        updateMyFollowList();
      }
    }, 10000);
  }

  /**
   * After this the getters return their fallbacks: 0, -1, -1 and "". myFollowRespObj and
   * myFlowerNum are not reset here.
   */
  @Override
  public void onAccountLogout()
  {
    //清除一些用户的数据
    //清除我的关注数据
    clearAttentionData = true;
    //清除我的喜欢数据
    clearFavoriteData = true;
    //清除我的收视数据
    clearHistoryData = true;
    //置一些信息为空
    mainCharInfoObj = null;
    giantInfoObj = null;
    accountTypeObj = null;
    
    McLog.m(this, "onAccountLogout");
  }
  
  int           myFlowerNum;

  public int getMyFlowerNum()
  {
    return myFlowerNum;
  }
  
  public void setMyFlowerNum(int myFlowerNum)
  {
    this.myFlowerNum = myFlowerNum;
  }

  public void setClearAttentionData(boolean isClearAttentionData)
  {
    this.clearAttentionData = isClearAttentionData;
  }

  public boolean isClearAttentionData()
  {
    return clearAttentionData;
  }

  public void setClearFavoriteData(boolean isClearFavoriteData)
  {
    this.clearFavoriteData = isClearFavoriteData;
  }

  public boolean isClearFavoriteData()
  {
    return clearFavoriteData;
  }

  public void setClearHistoryData(boolean isClearHistoryData)
  {
    this.clearHistoryData = isClearHistoryData;
  }

  public boolean isClearHistoryData()
  {
    return clearHistoryData;
  }
  
  ReturnMyFollowRespObj myFollowRespObj;

  /**
   * Every update, whether from the fetch below or a direct call, is forwarded to
   * DuduPushManager.attentionSinger, so push subscriptions follow the list.
   */
  public void setMyFollowRespObj(ReturnMyFollowRespObj myFollowRespObj)
  {
    McLog.m(this, "setMyFollowRespObj");
    McLog.i("myFollowRespObj = " + myFollowRespObj);
    this.myFollowRespObj = myFollowRespObj;
    
    //我关注的列表变动，要做的设置
    DuduPushManager.getInstance().attentionSinger(myFollowRespObj);
  }
  
  public ReturnMyFollowRespObj getMyFollowRespObj()
  {
    return myFollowRespObj;
  }
  
  public void updateMyFollowList()
  {
    McLog.m(this, "updateMyFollowList");
    doGetMyFollowReqData();
  }
  
  /**
   * Only a successful response replaces the cached list; a failed one keeps the previous value.
   */
  void doGetMyFollowReqData()
  {
    GetMyFollowReqData getMyFollowReqData = new GetMyFollowReqData();
    Java2Cpp.getInstance().sendJsonObj(getMyFollowReqData.makeReqJson(), new OnCmdAccptCallback2() {
      @Override
      public void onRespJson(RespJson respJson)
      {
        McLog.m(this, "onRespJson");
        McLog.i("respJson = " + respJson);
        //请求成功
        if(respJson.isSuccess()){
          myFollowRespObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnMyFollowRespObj.class);
          // The field already holds the parsed value, but the setter call is what passes it on to
          // DuduPushManager.
          setMyFollowRespObj(myFollowRespObj);
        }
      }
    }, CallbackType.Thread);
  }

}

/*
 * Message record for the helper queue: the outer item carries id, creation time, type code,
 * display text, read and expired flags, and a nested ItemObj payload. DuduHelperMsgQueue fills
 * ItemObj with Gson from each history entry's JSON details, so its public field names act as the
 * JSON keys. Both classes copy themselves through Object.clone, which is shallow, so a cloned item
 * shares its ItemObj with the original.
 */
package com.quadania.dudu.bean.entity.duduhelper;

public class DuduHelperItem implements Cloneable{
    public static class ItemObj implements Cloneable{
        public String DisplayName;
        public int DuDuId;
        public int DuDuShowId;
        public String FaceFile;
        public int FlockId;   
        public String FlockName;
        public String FlockNickName;// 我在群里的昵称
        public int OnlineState;
        
        public int IsAccept; // 是否接受，聊天记录：1接受，0未接受
        public int IsAllow;  // 是否必须验证，聊天记录：1为验证，0为不验证
        
        //下面是加群的字段
        public String Message;
        public String RefuseMsg;
        public int AdminId;			//管理员ID
        public int AdminShowId;		//管理员ShowId
        public int MemberId;		//被邀请人的id
        public int MemberShowId;		//被邀请人Showid
        public String AdminDisplayName;			//管理员DisplayName
        
        public int DiscussId;
        public String DiscussName;
        public String DiscussFaceFile;
        
        public int InviterDuDuId;	//邀请人ID
        /**
         * parseFromHistory compares this value between history entries and unread queued items to
         * decide which rebuilt entries stay unread.
         */
        public long Time;	//事件发生时间
        
        /** 群转让 **/
        public int OldOwnerId;
        public int OldOwnerShowId;
        public String OldOwnerDisplayName;
        /**
         * This and Coin are in hundredths: setShowMsg divides both by 100, so 1500 displays as
         * 15.0.
         */
        public long FillInCoin;
        public long Coin;

        @Override
        public String toString() {
            return "ItemObj [DisplayName=" + DisplayName + ", DuDuId="
                    + DuDuId + ", DuDuShowId=" + DuDuShowId + ", FaceFile="
                    + FaceFile + ", FlockId=" + FlockId + ", FlockName="
                    + FlockName + ", FlockNickName=" + FlockNickName
                    + ", OnlineState=" + OnlineState + ", IsAccept=" + IsAccept
                    + ", IsAllow=" + IsAllow + ", Message=" + Message
                    + ", RefuseMsg=" + RefuseMsg + ", AdminId=" + AdminId
                    + ", AdminShowId=" + AdminShowId + ", MemberId=" + MemberId
                    + ", MemberShowId=" + MemberShowId + ", AdminDisplayName="
                    + AdminDisplayName + ", DiscussId=" + DiscussId
                    + ", DiscussName=" + DiscussName + ", DiscussFaceFile="
                    + DiscussFaceFile + ", OldOwnerId=" + OldOwnerId
                    + ", OldOwnerShowId=" + OldOwnerShowId
                    + ", OldOwnerDisplayName=" + OldOwnerDisplayName
                    + ", FillInCoin=" + FillInCoin + ", Coin=" + Coin
                    + "]";
        }
        
        @Override
        public Object clone(){
        	// Because the class implements Cloneable, super.clone does not throw here; if it did,
        	// the stack trace is printed and null is returned.
        	Object obj  = null;
        	try{
        		obj = super.clone();
        	}catch (CloneNotSupportedException e) {
        		e.printStackTrace();
			}
        	return obj;
        }
    }
    public int id;
    /**
     * Milliseconds when built from history, where the server's seconds are multiplied by 1000.
     */
    public long created;
    /**
     * Holds an IDuduHelpMsgType code; the welcome entry uses -1.
     */
    public int msgType;
    public String showMsg;
    public ItemObj obj;
    public boolean isRead = false;
    /**
     * parseFromHistory always sets this flag to the opposite of isRead.
     */
    public boolean isExired = false;
    @Override
    public String toString() {

        return "DuduHelperItem [created=" + created + ", id=" + id + ", msgType="
                + msgType + ", obj=" + obj + ", isRead=" + isRead + "]";
    }
    @Override
    public Object clone(){
    	Object obj = null;
    	try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
    	return obj;
    }
}

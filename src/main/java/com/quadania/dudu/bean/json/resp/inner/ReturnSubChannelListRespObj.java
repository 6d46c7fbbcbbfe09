/*
 * Carries a sub-channel tree: the current channel id plus a first level of SubChannelList1
 * entries, each of which may hold a second level of SubChannelList2 entries. Both levels share
 * member count, verify type, name and channel id, read from JSON keys such as m_name and
 * m_wSelfChannelID, and toString nests through Arrays.toString.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

    public class ReturnSubChannelListRespObj extends BaseJsonRespObj {
    	private static final long serialVersionUID = 1L;
    	/**
    	 * Gson matches the key text exactly, so the reply must send CurrentChannleID spelled as
    	 * written here or the field stays 0.
    	 */
    	@SerializedName("CurrentChannleID")
    	public int currentChannleID;
    	
        @SerializedName("SubChannelList1")
        public SubChannelList1[] list1;
    	

    		public ReturnSubChannelListRespObj(){
    			
    		}

			@Override
			public String toString() {
				return "ReturnSubChannelListRespObj [currentChannleID="
						+ currentChannleID + ", list1="
						+ Arrays.toString(list1) + "]";
			}
			
			/**
			 * A first-level entry whose list2 holds its children; SubChannelList2 has no list of
			 * its own, so the tree is at most two levels under the current channel.
			 */
			public static class SubChannelList1 implements IJsonObj{
				private static final long serialVersionUID = 1L;
				
		        @SerializedName("MemberSize")
		        public int memberSize;
		        
		        @SerializedName("SubChannelList2")
		        public SubChannelList2[] list2;
		    	
		        @SerializedName("VerfiyType")
		        public int verfiyType;
		    	
		        @SerializedName("m_name")
		        public String name;
		    	
		        @SerializedName("m_wSelfChannelID")
		        public int channelID;

				@Override
				public String toString() {
					// Arrays.toString calls each SubChannelList2 toString in turn and prints
					// "null" when list2 was absent from the reply.
					return "SubChannelList1 [memberSize=" + memberSize
							+ ", list2=" + Arrays.toString(list2)
							+ ", verfiyType=" + verfiyType + ", name="
							+ name + ", channelID=" + channelID + "]";
				}
				
				
			}
			
			public static class SubChannelList2 implements IJsonObj{
				private static final long serialVersionUID = 1L;
				
				@SerializedName("MemberSize")
		        public int memberSize;
		        
		        @SerializedName("VerfiyType")
		        public int verfiyType;
		    	
		        @SerializedName("m_name")
		        public String name;
		    	
		        @SerializedName("m_wSelfChannelID")
		        public int channelID;

				@Override
				public String toString() {
					return "SubChannelList2 [memberSize=" + memberSize
							+ ", verfiyType=" + verfiyType + ", name="
							+ name + ", channelID=" + channelID + "]";
				}
				
			}
    }

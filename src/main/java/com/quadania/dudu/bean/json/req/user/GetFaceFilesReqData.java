/*
 * Request for command pair 101/4 that sends a FaceList array of entries, each with a UserId and a
 * FaceFile. Each of the two constructors that take arguments builds a one-element array. The
 * no-argument constructor leaves the list null for Gson or a caller to fill. FaceListItem compares
 * by both fields, so entries can be matched or kept in hash-based collections.
 */
package com.quadania.dudu.bean.json.req.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class GetFaceFilesReqData extends BaseJsonReqData
{

    private static final long serialVersionUID = 1L;

    @SerializedName("FaceList")
    public FaceListItem[] list;

    /**
     * Leaves list null, and toString then prints list=null because Arrays.toString accepts a null
     * array.
     */
    public GetFaceFilesReqData()
    {
    }

    /**
     * Builds the single entry field by field, with the same result as the FaceListItem(int,
     * String) constructor.
     */
    public GetFaceFilesReqData(int userId, String faceFile)
    {
        FaceListItem i = new FaceListItem();
        i.userId = userId;
        i.faceFile = faceFile;
        list = new FaceListItem[] { i };
    }

    /**
     * Stores the given item by reference in a one-element array. A null item gives an array
     * holding one null.
     */
    public GetFaceFilesReqData(FaceListItem item)
    {
        list = new FaceListItem[] { item };
    }

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 4 };
    }

    @Override
    public String toString()
    {
        return "GetFaceFilesReqData [list=" + Arrays.toString(list) + "]";
    }

    public static class FaceListItem implements IJsonObj
    {
        private static final long serialVersionUID = 1L;
        @SerializedName("FaceFile")
        public String faceFile;
        @SerializedName("UserId")
        public int userId;

        public FaceListItem()
        {
        }

        public FaceListItem(int userId, String faceFileName)
        {
            this.userId = userId;
            this.faceFile = faceFileName;
        }

        /**
         * Mixes both fields with the prime 31 and counts a null faceFile as 0. For example, userId
         * 5 with no file gives 31*31 + 5 = 966.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((faceFile == null) ? 0 : faceFile.hashCode());
            result = prime * result + userId;
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires the exact same class, so an instance of a subclass never equals a
            // FaceListItem.
            if (getClass() != obj.getClass())
                return false;
            FaceListItem other = (FaceListItem) obj;
            if (faceFile == null)
            {
                if (other.faceFile != null)
                    return false;
            }
            else if (!faceFile.equals(other.faceFile))
                return false;
            if (userId != other.userId)
                return false;
            return true;
        }

        @Override
        public String toString()
        {
            return "FaceListItem [UserId=" + userId + ", FaceFile=" + faceFile + "]";
        }

    }

}

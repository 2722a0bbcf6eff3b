/*
 * Response extending GetSmsNumberResult whose body holds one image URL string.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class PhotoEditReq extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    /**
     * Inner, non-static class, so a RespBody needs a PhotoEditReq instance to be created.
     */
    public class RespBody implements Serializable {
        public String imgUrl;
    }
}

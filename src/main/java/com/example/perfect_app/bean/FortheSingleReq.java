package com.example.perfect_app.bean;

import java.io.Serializable;

public class FortheSingleReq implements Serializable{

    public String  formId;
    /**
     * Two status schemes share this field: review states and numeric progress codes.
     */
    public String status; //WAIT_CHECK：待审核  FINISH_CHECK：已审核 (审核通过|处理中) REPEAL :废弃  申请进度 0:申请中，1:成功，3:失败，4:进行中，5:完成 6：废弃 7暂停中
    public String repealCause;//废弃原因（废弃）
    public String moreInfo;//补充信息（申请进度）
    public String pageNo;
    public String onePageCount;
    /**
     * The token is 20 characters long and is valid for 24 hours.
     */
    public String token;// token 20个字符 24小时有效
    public String guid;// 设备唯一标识

}

/*
 * Paged request holding token, guid, page number and size, a filter string, an optional point
 * level and a sign string.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class IntegrationTeamBean implements Serializable {
    public String token;
    public int currentPage;
    public int pageSize;
    public String guid;
    /**
     * 筛选条件
     */
    public String pointsCondition;
    /**
     * A boxed Integer, so null can mean no level was given, unlike the int paging fields, which
     * default to 0.
     */
    public Integer pointLevel;
		public String sign;


}

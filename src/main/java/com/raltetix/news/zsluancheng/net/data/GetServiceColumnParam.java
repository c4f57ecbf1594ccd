/*
 * Request in which OperationType 1 and RentCode "8646" are fixed, because neither has an accessor;
 * only ServiceID can be set and read.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetServiceColumnParam {
    private int OperationType = 1; // 获取栏目的方式
    private String RentCode = "8646";
    /**
     * An int, so it is 0 until setServiceID is called.
     */
    private int ServiceID;// 服务项目ID

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        this.ServiceID = serviceID;
    }
}

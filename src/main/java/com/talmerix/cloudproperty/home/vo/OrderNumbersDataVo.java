/*
 * Plain data holder for four counts: orders not yet handled, orders being handled, finished orders
 * and unread messages. Each count has a getter and setter pair, starts at 0 until set, and nothing
 * checks for negative values.
 */
package com.talmerix.cloudproperty.home.vo;

/**
 * 获取订单各模块所需要的Data
 *
 */
public class OrderNumbersDataVo {

   /**
    * 未处理订单数量
    */
   private int unHandle;

   /**
    * 处理中订单数量
    */
   private int handling;

   /**
    * 完成订单数量
    */
   private int finish;

   /**
    * 未读消息数量
    */
   private int unread;

   public int getUnHandle() {
      return unHandle;
   }

   public void setUnHandle(int unHandle) {
      this.unHandle = unHandle;
   }

   public int getHandling() {
      return handling;
   }

   public void setHandling(int handling) {
      this.handling = handling;
   }

   public int getUnread() {
      return unread;
   }

   public void setUnread(int unread) {
      this.unread = unread;
   }

   public int getFinish() {
      return finish;
   }

   public void setFinish(int finish) {
      this.finish = finish;
   }
}

package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 联系人信息
 */
public class ContactsInfo implements Serializable {
}

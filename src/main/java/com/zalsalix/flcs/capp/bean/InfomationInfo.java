package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 上传资料的附加信息
 */
public class InfomationInfo implements Serializable {
}

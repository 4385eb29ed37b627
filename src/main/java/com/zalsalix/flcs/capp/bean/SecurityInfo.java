package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 担保信息
 */
public class SecurityInfo implements Serializable {
}

/*
 * Holds six private string fields with no accessors, so only reflective code can reach them.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

public class Car implements Serializable {

    private String id;
    private String app_name;
    private String app_image;
    private String link_url;
    private String app_desc;
    private String link_target;
}

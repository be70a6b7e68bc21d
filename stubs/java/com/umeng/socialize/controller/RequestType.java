// Stand-in for the umeng social share SDK, written for this project from its callers: a share
// service is not rebuilt; sharing hands the kept text to Android's own share chooser.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

package com.client.util;

/** The client's utilities: getParamCnfValuebyKey is the SDK's. */
public class Utils extends com.dornebex.util.Utils {
}

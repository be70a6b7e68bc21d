/*
 * Empty Serializable type; its type parameter named List shadows java.util.List inside.
 */
package com.welrovik.http;

import java.io.Serializable;

public class HttpSputongData<List>  implements Serializable {
    private static final long serialVersionUID = -2595689487277225598L;

}

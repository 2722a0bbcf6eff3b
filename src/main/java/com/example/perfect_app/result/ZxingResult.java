/*
 * Reply whose respBody carries an introducerId together with QR code and market URLs.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class ZxingResult extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public class RespBody {
		public String introducerId;
		public String qRCodeUrl;
		public String marketUrl;
	}

}

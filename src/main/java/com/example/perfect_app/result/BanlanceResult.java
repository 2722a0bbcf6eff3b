/*
 * Account balance reply: respBody pairs an AccountMessage with balance and frozen amount against a
 * list of AccountLogApp entries, each a dated, typed value change. Money fields are boxed Longs,
 * so absent values read as null.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BanlanceResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;

	public class RespBody {
		public AccountMessage accountMessage;
		public List<AccountLogApp> accountLog;

		public class AccountMessage {
			public Long balance;
			public Long freezeAmount;
		}

		public class AccountLogApp {
			public Date date;
			public String type;
			public Long value;
		}
	}
}

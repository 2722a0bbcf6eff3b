/*
 * Reply laid out like JionJiangliResult: private respHead and respBody with accessors and no base
 * class. RespHead holds respCode, respDebug and respShow behind getters and setters, and RespBody
 * holds one private int.
 */
package com.example.perfect_app.result;

public class JionResult
{
	/**
	 * 显示协议头
	 */
	private RespHead respHead;
	/**
	 * 响应报文
	 */
	private RespBody respBody;

	/**
	 * The accessors do no checks, so null can be stored and is returned as is.
	 */
	public void setRespHead(RespHead respHead) {
		this.respHead = respHead;
	}

	public RespHead getRespHead() {
		return respHead;
	}

	public void setRespBody(RespBody respBody) {
		this.respBody = respBody;
	}

	public RespBody getRespBody() {
		return respBody;
	}

	/**
	 * 显示协议头
	 */
	public class RespHead {
		/**
		 * 00：处理成功 其它为处理失败
		 */
		private String respCode;
		/**
		 * debug信息
		 */
		private String respDebug;
		/**
		 * 提示用户的消息
		 */
		private String respShow;

		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}

		public String getRespCode() {
			return respCode;
		}

		public void setRespShow(String respShow) {
			this.respShow = respShow;
		}

		public String getRespShow() {
			return respShow;
		}

		public void setRespDebug(String respDebug) {
			this.respDebug = respDebug;
		}

		public String getRespDebug() {
			return respDebug;
		}
	}
	 
	public class RespBody	{
		private int memberPoint;

		
		
		public void setRandomUpperUserId(int randomUpperUserId) {
			this.memberPoint = randomUpperUserId;
		}

		public int getRandomUpperUserId() {
			return memberPoint;
		}
		
	}
}

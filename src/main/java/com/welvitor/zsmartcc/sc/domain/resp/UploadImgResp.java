/*
 * One entry per uploaded file: the name the server saved it under and its image address. It does
 * not extend BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 图片上传返回, 每个上传文件一项
 */
public class UploadImgResp {
	/**
	 * 服务器保存的文件名
	 */
	private String fileName;

	/**
	 * 图片地址
	 */
	private String filePath;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}

/*
 * Distinct integer message codes for token and picture-upload outcomes. The token pair fits the
 * successMessage and failMessage arguments of getUploadToken.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.message;

public class UploadPictureMessage {

	public static final int GETUPLOADTOKENSUCCESS = 0x900001;
	public static final int GETUPLOADTOKENFAIL = 0x900002;
	public static final int UPLOADPICTURESUCCESS = 0x900003;
	public static final int UPLOADPICTUREFAIL = 0x900004;

}

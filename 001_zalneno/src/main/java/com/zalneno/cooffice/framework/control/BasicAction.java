/*
 * Base Struts action with two helpers: a check that a transaction code belongs to the set
 * TranConfigHelper supplies, and saving of a MapForm's uploaded files to disk. Uploads go to the
 * web application's upload directory, or under the system temp directory when the container gives
 * no real path, and the returned map ties each form field to its saved path.
 */
package com.zalneno.cooffice.framework.control;

import com.zalneno.frame.utils.TranConfigHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Action基类：交易码校验及上传文件保存
 */
public class BasicAction extends Action
{
	/** 上传文件保存目录（相对于Web应用根目录） */
	private static final String UPLOAD_DIR = "/upload";

	/**
	 * 交易码是否在 tran.xml 中配置
	 */
	protected boolean isTranCodeValid(String trcd)
	{
		return trcd != null && TranConfigHelper.getTranSet().contains(trcd);
	}

	/**
	 * 将表单上传的文件保存到Web应用的上传目录
	 * 
	 * @return 参数名 → 保存的文件路径
	 */
	@SuppressWarnings("unchecked")
	protected Map uploadFileToRealPath(HttpServletRequest request, ActionForm form) throws Exception
	{
		Map result = new HashMap();
		// The form must be a MapForm; any other ActionForm fails here with a ClassCastException.
		Map files = ((MapForm) form).getFiles();
		if (files.isEmpty())
		{
			return result;
		}
		String root = request.getSession().getServletContext().getRealPath(UPLOAD_DIR);
		// getRealPath answers null when the application is not expanded on disk, hence the
		// temp-directory fallback.
		if (root == null)
		{
			root = new File(System.getProperty("java.io.tmpdir"), UPLOAD_DIR).getPath();
		}
		File dir = new File(root);
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			throw new Exception("无法创建上传文件目录 " + dir.getPath());
		}
		for (Iterator it = files.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			FormFile file = (FormFile) entry.getValue();
			String filename = file.getFileName();
			// File inputs left empty arrive with no name; they are skipped and get no entry in the
			// result.
			if (filename == null || filename.length() == 0)
			{
				continue;
			}
			// 浏览器可能上送带客户端路径的文件名，只保留文件名部分
			filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
			// The current-millisecond prefix keeps repeated uploads of one name apart.
			File target = new File(dir, System.currentTimeMillis() + "_" + filename);
			InputStream in = file.getInputStream();
			try
			{
				Files.copy(in, target.toPath());
			}
			finally
			{
				// Closing and destroying in finally releases the upload's temporary data even when
				// the copy fails.
				in.close();
				file.destroy();
			}
			result.put(entry.getKey(), target.getPath());
		}
		return result;
	}
}

/*
 * Stands in for com.apple.eawt.Application, the macOS-only application class of Apple's Java: the
 * dock icon is set through java.awt.Taskbar where the platform has one.
 */
package com.apple.eawt;

import java.awt.Image;
import java.awt.Taskbar;

public class Application {
	private static final Application INSTANCE = new Application();

	public static Application getApplication() {
		return INSTANCE;
	}

	public void setDockIconImage(Image image) {
		if (Taskbar.isTaskbarSupported() && Taskbar.getTaskbar().isSupported(Taskbar.Feature.ICON_IMAGE)) {
			Taskbar.getTaskbar().setIconImage(image);
		}
	}
}

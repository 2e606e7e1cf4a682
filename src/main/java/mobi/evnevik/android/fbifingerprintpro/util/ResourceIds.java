package mobi.evnevik.android.fbifingerprintpro.util;

import java.lang.reflect.Field;

public final class ResourceIds {

	// Looks up an id of the platform's internal resources by its name
	public static int getIdByName(String name) {
		// Stays -1 when the class or field is absent, which equals View.NO_ID.
		int id = -1;
		try {
			Class<?> cls = Class.forName("com.android.internal.R$id");
			Field f = cls.getField(name);
			id = f.getInt(cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

}

package renverio.wizards.corba;

import java.lang.reflect.Field;

/**
 * The wizard tests reach the pages' and composites' fields, and make objects without running their
 * constructors, through these.
 */
class ReflectionSupport {

	@SuppressWarnings("unchecked")
	static <T> T allocate(Class<T> aClass) throws Exception {
		Field objField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		objField.setAccessible(true);
		Object objUnsafe = objField.get(null);
		return (T) objUnsafe.getClass().getMethod("allocateInstance", Class.class).invoke(objUnsafe, aClass);
	}

	static Field field(Object aObject, String aField) throws Exception {
		for (Class<?> objClass = aObject instanceof Class ? (Class<?>) aObject : aObject.getClass(); ; objClass = objClass.getSuperclass())
			try {
				Field objField = objClass.getDeclaredField(aField);
				objField.setAccessible(true);
				return objField;
			} catch (NoSuchFieldException e) {
				if (objClass.getSuperclass() == null) throw e;
			}
	}

	static Object get(Object aObject, String aField) throws Exception {
		return field(aObject, aField).get(aObject);
	}

	/** Sets a field of the object or of its superclasses; a class as aObject means a static field. */
	static void set(Object aObject, String aField, Object aValue) throws Exception {
		field(aObject, aField).set(aObject instanceof Class ? null : aObject, aValue);
	}
}

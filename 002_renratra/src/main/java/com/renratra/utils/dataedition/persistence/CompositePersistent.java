/*
 * Combines several Persistent objects of registered classes behind one Persistent, with fields
 * addressed as "fully.qualified.Class.field" or "fully.qualified.Class.field[n]". addLinkedClass
 * registers a class and appends one entry to each parallel vector, so a class's index is the same
 * in classes, classHelperObjects, fields and objects. Objects enter through setLinkedObject or are
 * created on demand by set. save stores the single object of the first registered class and then
 * all others in registration order, while delete walks everything in reverse. A class must be
 * registered before set, get or setLinkedObject can reach it.
 */
package com.renratra.utils.dataedition.persistence;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CompositePersistent implements Persistent {

    /**
     * classes, classHelperObjects, fields and objects are parallel vectors, all indexed by
     * registration order.
     */
    protected final Vector<Class<? extends Persistent>> classes = new Vector<Class<? extends Persistent>>();
    /**
     * One instance per class, used only to list field names, so names are known even when no real
     * object exists.
     */
    protected final Vector<Persistent> classHelperObjects = new Vector<Persistent>();
    protected final Vector<String> fields = new Vector<String>();
    protected final HashMap<String, Integer> CLASS_INDEX_BY_NAME = new HashMap<String, Integer>();
    /**
     * objects.get(i) holds the instances of classes.get(i) by slot number; a slot may be null
     * after padding.
     */
    protected final Vector<Vector<Persistent>> objects = new Vector<Vector<Persistent>>();

    public CompositePersistent() {
    }

    public void addLinkedClass(Class<? extends Persistent> linkedClass, String linkField) {
        classes.add(linkedClass);
        try {
            // newInstance needs an accessible no-argument constructor; its checked failures are
            // rethrown as RuntimeException.
            classHelperObjects.add(linkedClass.newInstance());
        } catch (InstantiationException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
        fields.add(linkField);
        // size() - 1 is the index of the class just appended.
        CLASS_INDEX_BY_NAME.put(linkedClass.getName(), classes.size() - 1);
        objects.add(new Vector<Persistent>());
    }

    public void setLinkedObject(Persistent linkedObject, int index) {
        Class<? extends Object> objectClass = linkedObject.getClass();
        // indexOf compares Class objects, so the exact runtime class must be registered; an
        // instance of a subclass ends in the exception below.
        int classIndex = classes.indexOf(objectClass);
        if (classIndex >= 0 && classIndex <= classes.size()) {
            if (objects.get(classIndex) == null) {
                objects.set(classIndex, new Vector<Persistent>());
            }
            if (objects.get(classIndex).size() <= index) {
                // setSize pads with nulls, for example size 1 and index 3 give size 4 with slots 1
                // and 2 null.
                objects.get(classIndex).setSize(index + 1);
            }
            objects.get(classIndex).set(index, linkedObject);
        } else {
            throw new RuntimeException("Illeagl class: " + objectClass + ". This class hasn't been added to the composite");
        }
    }

    @Override
    public void delete() throws Exception {
        // Deletes from the last registered class back to the first one, and within each class from
        // the last slot back to slot 0, skipping null slots.
        for (int c = objects.size() - 1; c >= 0; c--) {
            if (objects.get(c) != null) {
                for (int co = objects.get(c).size() - 1; co >= 0; co--) {
                    if (objects.get(c).get(co) != null) {
                        objects.get(c).get(co).delete();
                    }
                }
            }
        }
    }

    @Override
    public PrimaryKey getPrimaryKey() {
        // The assumption is that the first vector is the main one and has a single element only
        if (objects.size() > 0)
            if (objects.firstElement() != null)
                if (objects.firstElement().size() == 1)
                    return objects.firstElement().firstElement().getPrimaryKey();
        return null;
    }

    @Override
    public void save() throws Exception {
        // Nothing is saved unless the first class holds exactly one object; that object is saved
        // before any linked object.
        if (objects.size() > 0) {
            if (objects.firstElement() != null) {
                if (objects.firstElement().size() == 1) {
                    // The assumption is that the first vector is the main one and has a single element only
                    Persistent mainObject = objects.firstElement().firstElement();
                    mainObject.save();
                    for (int c = 1; c < objects.size(); c++) {
                        if (objects.get(c) != null) {
                            for (int co = 0; co < objects.get(c).size(); co++) {
                                if (objects.get(c).get(co) != null) {
                                    objects.get(c).get(co).save();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object get(String fullFieldName) {
        // Expects "Class.field" or "Class.field[n]". For example, "Foo.name[2]" splits into
        // Foo.name and 2, because split drops the trailing empty string; the class name ends at
        // the last dot. The index stays 0 without brackets or when n is not an integer.
        String[] split = fullFieldName.trim().split("[\\[\\]]");
        // The class name ends at the last dot, so package dots stay in the class name.
        String className = split[0].substring(0, split[0].lastIndexOf('.'));
        String fieldName = split[0].substring(split[0].lastIndexOf('.') + 1);
        int index = 0;
        if (split.length == 2) {
            // With "Foo.a[b" the split still has two parts, but there is no closing bracket, so
            // the index stays 0.
            if (fullFieldName.charAt(fullFieldName.trim().length() - 1) == ']') {
                try {
                    index = Integer.parseInt(split[1]);
                } catch (NumberFormatException nfex) {
                    // do nothing
                }
            }
        }
        // An unregistered class name has no map entry, so intValue throws NullPointerException.
        int classIndex = CLASS_INDEX_BY_NAME.get(className).intValue();
        if (objects.get(classIndex) != null) {
            // An index past the end, or an empty slot, yields null instead of an exception.
            if (objects.get(classIndex).size() > index) {
                if (objects.get(classIndex).get(index) != null) {
                    return objects.get(classIndex).get(index).get(fieldName);
                }
            }
        }
        return null;
    }

    @Override
    public void set(String fullFieldName, Object value) {
        String[] split = fullFieldName.trim().split("[\\[\\]]");
        String className = split[0].substring(0, split[0].lastIndexOf('.'));
        String fieldName = split[0].substring(split[0].lastIndexOf('.') + 1);
        int index = 0;
        if (split.length == 2) {
            if (fullFieldName.charAt(fullFieldName.trim().length() - 1) == ']') {
                try {
                    index = Integer.parseInt(split[1]);
                } catch (NumberFormatException nfex) {
                    // do nothing
                }
            }
        }
        int classIndex = CLASS_INDEX_BY_NAME.get(className).intValue();
        if (objects.get(classIndex) == null) {
            objects.set(classIndex, new Vector<Persistent>());
        }
        if (objects.get(classIndex).size() <= index) {
            // Pads the class's list with nulls as in setLinkedObject, so any index can be written.
            objects.get(classIndex).setSize(index + 1);
        }
        try {
            // A fresh instance is put in the slot only when it is empty, so values set earlier on
            // that slot are kept.
            if (objects.get(classIndex).get(index) == null) {
                objects.get(classIndex).set(index, classes.get(classIndex).newInstance());
            }
        } catch (InstantiationException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }

        // The linked object receives the bare field name, without class prefix or index.
        objects.get(classIndex).get(index).set(fieldName, value);
    }

    @Override
    public String[] getFieldNames() {
        Vector<String> fieldNames = new Vector<String>();
        for (int n = 0; n < classHelperObjects.size(); n++) {
            String[] objectFieldNames = classHelperObjects.get(n).getFieldNames();
            for (String name : objectFieldNames) {
                // The prefix is the fully qualified class name, as get and set take it. Order
                // follows registration.
                fieldNames.add(classes.get(n).getName() + "." + name);
            }
        }
        return fieldNames.toArray(new String[fieldNames.size()]);
    }

    @Override
    public void copyTo(Persistent object) {
    }

    @Override
    public Map<String, Object> getHashData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int n = 0; n < classHelperObjects.size(); n++) {
            // Classes with no objects add no entries.
            if (objects.get(n) != null) {
                if (objects.get(n).size() > 0) {
                    String[] objectFieldNames = classHelperObjects.get(n).getFieldNames();
                    for (String name : objectFieldNames) {
                        String fullName = classes.get(n).getName() + "." + name;
                        for (int i = 0; i < objects.get(n).size(); i++) {
                            if (objects.get(n).get(i) != null) {
                                // One entry per field per non-null object. For example, field name
                                // of the third object gets the suffix "[2]", as get and set read it.
                                map.put(fullName + "[" + i + "]", objects.get(n).get(i).get(name));
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void setHashData(Map<String, Object> map) {
        // Each key goes through set, so keys must have the form getHashData produces; a key naming
        // an unregistered class makes set throw NullPointerException.
        String[] keys = map.keySet().toArray(new String[map.size()]);
        for (String key : keys) {
            set(key, map.get(key));
        }
    }

    @Override
    public String getPrimaryKeyName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getPrimaryKeyNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setProvider(ProviderInterface provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void refresh() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}

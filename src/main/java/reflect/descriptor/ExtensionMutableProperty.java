/*
 * Writable ExtensionProperty whose setter descriptor is both a Function2 and a
 * SimpleFunctionDescriptor.
 */
package reflect.descriptor;

import app.functions.Function2;

/**
 * 单接收者的可写属性描述器。
 */
public interface ExtensionMutableProperty extends ExtensionProperty, PropertyDescriptor {
    ExtensionPropertySetter getSetter();

    interface ExtensionPropertySetter extends Function2, SimpleFunctionDescriptor {

    }
}

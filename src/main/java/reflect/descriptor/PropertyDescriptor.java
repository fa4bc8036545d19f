/*
 * Property declaration with const and lateinit flags; its getter descriptor is a
 * FunctionDescriptor.
 */
package reflect.descriptor;

/**
 * 属性描述器: const / lateinit 查询及访问器描述。
 */
public interface PropertyDescriptor extends DeclarationDescriptor {
    boolean isConst();

    boolean isLateinit();

    interface PropertyGetterDescriptor extends FunctionDescriptor {

    }
}

package reflect.descriptor;

/**
 * 函数描述器的子类型，用作属性 setter 的基类型。
 */
public interface SimpleFunctionDescriptor extends FunctionDescriptor {

}

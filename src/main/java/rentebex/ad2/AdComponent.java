package rentebex.ad2;

/**
 * 所有AD抽象类的基类
 */
public abstract class AdComponent {
}

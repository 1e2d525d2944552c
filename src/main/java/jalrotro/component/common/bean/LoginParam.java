/*
 * Carries the seven values of one login attempt as public fields. The constructor sets them all at
 * once, in the order account, pwd, loginType, captcha, questionId, answer, gameId.
 */
package jalrotro.component.common.bean;

public class LoginParam {
    public String account;
    public String pwd;
    public String loginType;
    public String captcha;
    public String questionId;
    public String answer;
    public int gameId;

    public LoginParam(String account, String pwd, String loginType, String captcha, String questionId, String answer, int gameId) {
        this.account = account;
        this.pwd = pwd;
        this.loginType = loginType;
        this.captcha = captcha;
        this.questionId = questionId;
        this.answer = answer;
        this.gameId = gameId;
    }
}

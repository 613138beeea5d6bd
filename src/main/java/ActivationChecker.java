/**
 * Computes the check part of an activation code "<base>FS<check>" from the application's secret
 * and the base part.
 */
public class ActivationChecker
{
    private final String secret;
    private final String base;

    public ActivationChecker(String secret, String base)
    {
        this.secret = secret;
        this.base = base;
    }

    // A checksum over every character of the secret and then of the base, as decimal digits.
    public String computeCode()
    {
        String text = secret + base;
        long sum = 7;
        for(int i = 0; i < text.length(); i++)
            sum = (sum * 31 + text.charAt(i)) % 1000000007L;
        return String.valueOf(sum);
    }
}

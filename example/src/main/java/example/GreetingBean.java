package example;

/**
 * The managed bean behind the example's JSF form: the name the form submits.
 */
public class GreetingBean
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}

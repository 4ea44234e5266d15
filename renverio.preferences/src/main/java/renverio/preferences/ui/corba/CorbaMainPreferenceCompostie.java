package renverio.preferences.ui.corba;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Content of the Corba category page. The page's description points at the child pages
 * (Services, Federations); the category itself has no settings.
 */
public class CorbaMainPreferenceCompostie
    extends Composite
{
    public CorbaMainPreferenceCompostie(Composite parent, int style)
    {
        super(parent, style);
        this.setLayout(new GridLayout());
    }
}

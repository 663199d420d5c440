package com.renratra.swing.panel;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel implementing {@link ControllableComponent} controlling objects of given class.  
 * The panels are shown as cards, switched by a vertical column of toggle buttons.
 * Controlled panels are registered by {@link #addControlledPanel(ControllableComponent, Container)}.
 *
 * @param <OBJECT_CLASS>
 */
public class EvoControllableCardPanel<OBJECT_CLASS> extends EvoControllablePanel<OBJECT_CLASS> implements EvoControllableMultiPanelInterface<OBJECT_CLASS> {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Panels enclosed mapped to controllers
     */
    private final Map<ControllableComponent<OBJECT_CLASS>, Container> panels = new HashMap<ControllableComponent<OBJECT_CLASS>, Container>();
    /**
     * List of controllable panels in given order
     */
    private final List<ControllableComponent<OBJECT_CLASS>> panelControllers = new LinkedList<ControllableComponent<OBJECT_CLASS>>();
    /**
     * Controllable panels changed
     */
    private final List<ControllableComponent<OBJECT_CLASS>> changedPanelControllers = new LinkedList<ControllableComponent<OBJECT_CLASS>>();
    /**
     * List of buttons
     */
    private final List<JToggleButton> buttons = new LinkedList<JToggleButton>();
    /**
     * Mapping between panels and buttons
     */
    private final Map<Container, JToggleButton> buttonForContainer = new HashMap<Container, JToggleButton>();
    /**
     * Mapping between buttons and their background panels
     */
    private final Map<JToggleButton, JPanel> backgroundForButton = new HashMap<JToggleButton, JPanel>();
    /**
     * The panel containing buttons in vertical layout.
     */
    private final EvoPanel panelButtons = new EvoPanel();
    /**
     * The panel containing panels as cards in themselves and determining,
     * which panel is visible.
     */
    private final EvoPanel panelContents = new EvoPanel();
    /**
     * The group keeps at most one toggle selected, so exactly one card is shown at a time.
     */
    private final ButtonGroup bg = new ButtonGroup();
    /**
     * The card layout
     */
    private final CardLayout layout = new CardLayout(0, 0);
    /**
     * May be null, as in main; it is passed straight to getIcon.
     */
    private final EvoIcon.EvoIconSize iconSize;
    private final boolean showText;
    /**
     * The object being controlled.
     */
    private OBJECT_CLASS value;

    /**
     * Constructor.
     */
    public EvoControllableCardPanel(boolean showText, EvoIcon.EvoIconSize iconSize) {
        this.showText = showText;
        this.iconSize = iconSize;
        setupComponents();
        setupLayout();
    }

    @Override
    public void setEnabled(int index, boolean enabled) {
        // The index is the order in which panels were added. An index out of range throws
        // IndexOutOfBoundsException.
        buttons.get(index).setEnabled(enabled);
    }

    @Override
    public void setEnabled(Container c, boolean enabled) {
        // The container must have been added through addPanel, otherwise the lookup yields null.
        buttonForContainer.get(c).setEnabled(enabled);
    }

    /**
     * Adds the panel representing one card.
     * @param panel the panel
     * @param title title, used as the card name and as the button text.
     * @param icon
     * @param details
     */
    @Override
    public void addPanel(Container panel, String title, Icon icon, String details) {
        // The title is the CardLayout key for the card, so titles should differ between cards.
        createButton(panel, title, icon, details);
        panelContents.add(panel, title);
        refreshButtons();
    }

    /**
     * Refreshes buttons in the buttons panel.
     */
    private void refreshButtons() {
        // The column is rebuilt on every add, because the row array is sized to the current button
        // count.
        panelButtons.removeAll();
        // There is one row per button plus a final filler row. For example, 3 buttons give rows
        // {-3, -3, -3, -1}.
        double[] rows = new double[buttons.size() + 1];
        Arrays.fill(rows, -3.0);
        // last row fills the remaining space
        rows[rows.length - 1] = -1.0;
        TableLayoutUtils.getInstance().setupLayout(panelButtons, new double[]{-3.0}, rows, 0, 0);
        int row = 0;
        for (JToggleButton b : buttons) {
            // Adds the background panel that wraps the button, not the bare button.
            TableLayoutUtils.getInstance().add(panelButtons, backgroundForButton.get(b), 0, row++);
        }
        revalidate();
        repaint();
    }

    /**
     * Creates button that will control the given card.
     *
     * @param title
     * @param icon the button's icon
     * @param details the button's tooltip
     * @see AbstractButton#setToolTipText(java.lang.String)
     */
    private void createButton(final Container panel, final String title, Icon icon, String details) {
        // Text appears only when showText is true. The title is still used as the card name.
        JToggleButton button = new JToggleButton(showText ? title : null, icon);
        button.setToolTipText(details);
        JPanel panelBack = new JPanel(new BorderLayout(0, 0));
        panelBack.add(button);
        // The first button starts selected, matching CardLayout, which shows the first card added.
        // No listener is registered yet, so this fires no event.
        if (buttons.isEmpty()) {
            button.setSelected(true);
        }
        buttons.add(button);
        buttonForContainer.put(panel, button);
        backgroundForButton.put(button, panelBack);
        bg.add(button);
        button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events switch cards; the DESELECTED event from the previous button
                // is ignored.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    layout.show(panelContents, title);
                }
            }
        });
    }

    @Override
    public void addControlledPanel(ControllableComponent<OBJECT_CLASS> controller, Container panel) {
        String title = null;
        Icon icon = null;
        String details = null;
        // With a null controller, the panel is still shown as a card but is never filled, cleared
        // or saved.
        if (controller != null) {
            this.panels.put(controller, panel);
            this.panelControllers.add(controller);
        }
        // An EvoPanel supplies the title, icon and tooltip, and its own label is hidden. Other
        // containers get null for all three.
        if (panel instanceof EvoPanel) {
            ((EvoPanel) panel).setDrawLabel(false);
            icon = ((EvoPanel) panel).getIcon() == null ? null : ((EvoPanel) panel).getIcon().getIcon(iconSize);
            details = ((EvoPanel) panel).getDetails();
            title = ((EvoPanel) panel).getLabelText();
        }
        // This panel listens for changes, so fieldDataChanged can mark the card's button.
        if (panel instanceof EvoControllablePanel) {
            ((EvoControllablePanel) panel).registerControllerListener(this);
        }
        addPanel(panel, title, icon, details);
    }

    private void setupComponents() {
        panelContents.setBorder(BorderFactory.createEtchedBorder());
    }

    private void setupLayout() {
        setLayout(new BorderLayout(0, 5));
        add(panelContents);
        add(panelButtons, BorderLayout.WEST);
        // Cards are in the center, and the button column is on the west.
        panelContents.setLayout(layout);
    }

    /**
     * Forgets all changes and gives each controlled card's button its normal icon back, replacing
     * any warning icon. A non-EvoPanel card gets no icon.
     */
    private void clearChanges() {
        changedPanelControllers.clear();
        for (ControllableComponent controller : panelControllers) {
            Container panel = panels.get(controller);
            Icon icon = null;
            if (panel instanceof EvoPanel && ((EvoPanel) panel).getIcon() != null) {
                icon = ((EvoPanel) panel).getIcon().getIcon(iconSize);
            }
            buttonForContainer.get(panel).setIcon(icon);
        }
    }

    @Override
    public void clear() {
        super.clear();
        value = null;
        for (ControllableComponent controller : panelControllers) {
            controller.clear();
        }
        clearChanges();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (ControllableComponent controller : panelControllers) {
            controller.setEnabled(enabled);
        }
    }

    @Override
    public void fill(OBJECT_CLASS value) {
        this.value = value;
        // A null value clears every card. clearChanges then runs a second time, which changes
        // nothing further.
        if (value == null) {
            clear();
        } else {
            for (ControllableComponent<OBJECT_CLASS> controller : panelControllers) {
                controller.fill(value);
            }
        }
        clearChanges();
    }

    @Override
    public OBJECT_CLASS save() {
        for (ControllableComponent<OBJECT_CLASS> c : changedPanelControllers) {
            // Only changed cards are saved. Each result replaces value, so the last changed
            // controller in the list wins. With no changes, the filled object is returned.
            value = (OBJECT_CLASS) c.save();
        }
        // After a save, the change list is emptied and the warning icons are reset.
        clearChanges();
        return (OBJECT_CLASS) value;
    }

    /**
     * Returns true if any of the panels has a change.
     *
     * @return
     */
    public boolean hasChanges() {
        return !changedPanelControllers.isEmpty();
    }

    /**
     * Returns list of changed controllers.
     *
     * @return
     */
    public List<ControllableComponent<OBJECT_CLASS>> getChangedControllers() {
        // A copy, so callers cannot alter the internal list.
        return new LinkedList<ControllableComponent<OBJECT_CLASS>>(changedPanelControllers);
    }

    /**
     * The field data has been changed by the field designated by the controller.
     * Keeps the field changed in the list of changed fields.
     *
     * @param controller the controller for the field
     * @see EvoControllablePanel#fieldDataChanged(com.renratra.ui.component.EvoFieldControllerInterface)
     */
    @Override
    public void fieldDataChanged(EvoFieldControllerInterface<?> controller) {
        super.fieldDataChanged(controller);
        // Each controller is recorded once. Its first change marks the card's button with the
        // warning icon.
        if (!changedPanelControllers.contains(controller)) {
            // The controller must have been registered through addControlledPanel, otherwise both
            // lookups yield null.
            buttonForContainer.get(panels.get(controller)).setIcon(EvoSwingIcon.warning.getIcon(iconSize));
            changedPanelControllers.add((ControllableComponent<OBJECT_CLASS>) controller);
        }
    }

    /**
     * Manual demo with two uncontrolled cards.
     */
    public static void main(String[] args) throws Exception {
        new EvoSoberPlafInitializer().doInit();
        JPanel panel1 = new JPanel();
        panel1.add(new JLabel("aa"));
        JPanel panel2 = new JPanel();
        panel2.add(new JLabel("bb"));
        // No text and a null icon size; buttons show only the given icons.
        EvoControllableCardPanel<Object> p = new EvoControllableCardPanel<Object>(false, null);
        p.addPanel(panel1, "a", EvoSwingIcon.addFile.getIcon(), "desc1");
        p.addPanel(panel2, "b", EvoSwingIcon.remFile.getIcon(), "desc2");
        EvoComponentTester.test(p);
    }
}

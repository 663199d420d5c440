/*
 * Fills a scrolling strip with ThumbnailPanel tiles, laid out in one row when horizontal and in
 * one column otherwise. The tiles come either from the children of a tree node passed to setNode
 * or from an ID list passed to setImages. Each rebuild clears the inner panel, fetches small
 * thumbnails from the image loader and marks the tile whose ID equals selectedFileID. Horizontal
 * strips use tiles in select mode, whose presses reach selectImage and go on to the outer
 * ImageBrowser; vertical strips use tiles in drag mode.
 */
package com.renratra.module.gestordocumental;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Panel to display multiple thumbnail images
 *
 */
public class ThumbnailsScrollPanel extends JScrollPane implements ImageBrowser {
    private static final long serialVersionUID = 1L;
    /**
     * A width of 0 leaves the width to the layout, and the height fits one tile.
     */
    public static final Dimension SIZE = new Dimension(0, ThumbnailPanel.SIZE.height);

    private DefaultMutableTreeNode node = null;
    private final JLabel labelEmpty = new JLabel("A categoria seleccionada n\u00e3o tem imagens.");
    private final JPanel panel = new JPanel();
    private final List<ThumbnailPanel> thumbnails = new LinkedList<>();
    private final ImageBrowser imageBrowser;
    private Integer selectedFileID = null;
    private final boolean horizontal;
    private final ImageLoaderInterface imageLoader;

    public ThumbnailsScrollPanel(ImageLoaderInterface imageLoader, ImageBrowser imageBrowser, boolean horizontal) throws Exception {
        super();
        this.imageLoader = imageLoader;
        this.horizontal = horizontal;
        this.imageBrowser = imageBrowser;
        super.setViewportView(panel);
        startupComponents();
        // With no node set yet, refresh leaves the inner panel empty.
        refresh();
    }

    private void startupComponents() {
        setHorizontalScrollBarPolicy(horizontal ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(horizontal ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    }

    public void setNode(DefaultMutableTreeNode node, Integer fileID) throws IOException {
        this.node = node;
        // The file ID is stored before the rebuild so that the matching tile is created in its
        // selected state.
        this.selectedFileID = fileID;
        refresh();
    }

    private void refresh() throws IOException {
        clearAll();
        setupLayout();
        revalidate();
        repaint();
    }

    private void setupLayout() throws IOException {
        if (node != null) {
            int childCount = node.getChildCount();
            if (childCount > 0) {
                // There is one layout slot per child plus a FILL slot at each end to centre the
                // tiles. With 3 children this gives FILL, PREFERRED, PREFERRED, PREFERRED, FILL,
                // and child i goes into slot i + 1.
                double[] cols = new double[childCount + 2];
                Arrays.fill(cols, TableLayout.PREFERRED);
                cols[0] = TableLayout.FILL;
                cols[childCount + 1] = TableLayout.FILL;

                // Across the strip, a PREFERRED slot between two FILL slots centres the tiles, and
                // every tile sits in slot 1.
                double[] rows = {TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL};
                // TableLayout takes columns first and rows second, so a vertical strip swaps the
                // two arrays and its slots run downward.
                TableLayout layout = new TableLayout(horizontal ? cols : rows, horizontal ? rows : cols);
                layout.setHGap(5);
                layout.setVGap(5);
                panel.setLayout(layout);

                for (int i = 0; i < childCount; i++) {
                    // Get the child at the index
                    DefaultMutableTreeNode mtn = (DefaultMutableTreeNode) node.getChildAt(i);
                    Object object = mtn.getUserObject();
                    // A child that is not a Ficheiro, or has no ID, gets no tile and leaves its
                    // slot empty.
                    if (object instanceof Ficheiro) {
                        Integer ficheiroID = ((Ficheiro) object).getID();
                        if (ficheiroID != null) {
                            Thumbnail thumbnail = imageLoader.getThumbnailDataByID(ficheiroID, ImageLoaderInterface.ThumbnailType.THUMBNAIL_SMALL);
                            // The stamp string becomes the drawn date and the node text becomes
                            // the tooltip. A missing thumbnail passes null bytes, so the tile
                            // shows the fallback icon. Drag mode is the opposite of horizontal.
                            ThumbnailPanel thumbPanel = new ThumbnailPanel(this, ficheiroID, ((Ficheiro) object).getStampString(), object.toString(), thumbnail == null ? null : thumbnail.getData(), ficheiroID.equals(selectedFileID), !horizontal);
                            panel.add(thumbPanel, new TableLayoutConstraints(horizontal ? i + 1 : 1, horizontal ? 1 : i + 1));
                        }
                    }
                }
            } else {
                // A node without children shows the empty-category message instead of the table.
                panel.setLayout(new FlowLayout());
                panel.add(labelEmpty);
            }
        }
    }

    @Override
    public void selectImage(Integer imageID) {
        if (imageBrowser != null) {
            imageBrowser.selectImage(imageID);
        }
    }

    private void clearAll() {
        panel.removeAll();
        thumbnails.clear();
    }

    /**
     * Builds the same strip from a list of IDs and leaves node unchanged. An empty list gives only
     * the two FILL slots and no message. Selection still uses the file ID from the last setNode
     * call.
     */
    public void setImages(List<Integer> imagesIds) throws IOException {
        clearAll();
        double[] cols = new double[imagesIds.size() + 2];
        Arrays.fill(cols, TableLayout.PREFERRED);
        cols[0] = TableLayout.FILL;
        cols[imagesIds.size() + 1] = TableLayout.FILL;

        double[] rows = {TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL};
        TableLayout layout = new TableLayout(horizontal ? cols : rows, horizontal ? rows : cols);
        layout.setHGap(5);
        layout.setVGap(5);
        panel.setLayout(layout);

        for (int i = 0; i < imagesIds.size(); i++) {

            Thumbnail image = imageLoader.getThumbnailDataByID(imagesIds.get(i), ImageLoaderInterface.ThumbnailType.THUMBNAIL_SMALL);
            // The caption becomes the date text and is empty when no thumbnail was found. Every
            // tile here gets the same fixed tooltip.
            ThumbnailPanel thumb = new ThumbnailPanel(this, imagesIds.get(i), image == null ? "" : image.getCaption(), "name here", image == null ? null : image.getData(), imagesIds.get(i).equals(selectedFileID), !horizontal);
            panel.add(thumb, new TableLayoutConstraints(horizontal ? i + 1 : 1, horizontal ? 1 : i + 1));
        }
        revalidate();
        repaint();
    }
}

package app.menu.dao;

import data.entities.PrimaryMenuEntity;
import data.entities.SecondaryMenuEntity;

import java.util.ArrayList;

/**
 * Reads and upserts the primary and secondary menus (tables primary_menu and secondary_menu);
 * MenuDaoImpl implements it.
 */
public interface MenuDao {
    void insertPrimaryMenu(ArrayList<PrimaryMenuEntity> menu);

    void insertSecondaryMenu(ArrayList<SecondaryMenuEntity> menu);

    ArrayList<PrimaryMenuEntity> getPrimaryMenu();

    ArrayList<SecondaryMenuEntity> getSecondaryMenu();
}
